/*
 * Builds an analytics event with the album name under content_name and the source it came from.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainScreenPhotoAlbumOpened(albumName: String, source: String) :
    ParameterizedEvent("mainscreen_photoalbum_opened", "content_name" to albumName, "source" to source)
