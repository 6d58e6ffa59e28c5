/*
 * Shared contract of PhotoAlbumPreview and Video; date is not stored but recomputed by newsDate
 * from publishDateTime on every read.
 */
package ru.zalvilor.app.domain.media

import org.joda.time.DateTime

import ru.zalvilor.app.common.utils.newsDate
import ru.zalvilor.app.domain.team.PhotoSet

interface MediaItem {
    val id: Int
    val title: String?
    val category: Category
    val video_url: String?
    val photo_set: List<PhotoSet>?

    val date: String
        get() = newsDate(publishDateTime)

    val cover: String

    val publishDateTime: DateTime
}
