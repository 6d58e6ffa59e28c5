/*
 * Builds the allnews_opened analytics event with a single source parameter.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventNewsPageOpened(source: String) : ParameterizedEvent(
        "allnews_opened",
        "source" to source
)
