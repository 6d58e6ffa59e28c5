/*
 * Parameterless event reported under the name "stories_swiped" with no extra data.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventStoriesSwiped : ParameterizedEvent("stories_swiped")
