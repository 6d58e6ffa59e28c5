/*
 * Parameterless event reported under the name "stories_opened" with no extra data.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventStoriesOpened : ParameterizedEvent("stories_opened")
