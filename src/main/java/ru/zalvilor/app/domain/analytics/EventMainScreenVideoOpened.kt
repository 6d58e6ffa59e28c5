/*
 * Builds an analytics event with the content name and source for an opened video.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenVideoOpened(albumName: String, source: String) :
    ParameterizedEvent("mainscreen_video_opened", "content_name" to albumName, "source" to source)
