/*
 * Builds the photoalbum_photo_opened analytics event with a single source parameter.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPhotoAlbumPhotoOpened(source: String) : ParameterizedEvent(
        "photoalbum_photo_opened",
        "source" to source)
