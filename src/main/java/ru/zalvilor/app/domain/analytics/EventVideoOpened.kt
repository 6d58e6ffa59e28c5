/*
 * Reports a video opening, with its title as "content_name" and the source.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventVideoOpened(videoTitle: String, source: String) : ParameterizedEvent(
    "video_opened", "content_name" to videoTitle, "source" to source
)
