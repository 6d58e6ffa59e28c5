/*
 * Builds a "matchnews_opened" event that carries the given source string under the "source" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMatchnewsOpened(source: String) : ParameterizedEvent(
        "matchnews_opened",
        "source" to source
    )
