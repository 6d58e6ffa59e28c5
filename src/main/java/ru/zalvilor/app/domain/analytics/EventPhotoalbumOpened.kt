/*
 * Builds the photoalbum_opened event, sending the album name as content_name followed by the
 * source.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPhotoalbumOpened(albumName: String, source: String) : ParameterizedEvent(
        "photoalbum_opened",
        "content_name" to albumName,
        "source" to source)
