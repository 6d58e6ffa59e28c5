/*
 * Parameterless event recorded for a click on a deeplink inside stories.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventStoriesDeeplinkClicked : ParameterizedEvent("stories_deeplink_clicked")
