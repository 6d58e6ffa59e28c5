/*
 * Builds a "media_main" event, the same event name as photo items, with the title keyed as
 * "video_".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventOpenVideoItem(title: String) :
    ParameterizedEvent(
        "media_main",
        "video_" to title
    )
