/*
 * Builds the mainnews_opened analytics event, carrying the content name and source parameters in
 * that order.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventNewsOpened(contentName: String, source: String) : ParameterizedEvent(
        "mainnews_opened",
        "content_name" to contentName,
        "source" to source)
