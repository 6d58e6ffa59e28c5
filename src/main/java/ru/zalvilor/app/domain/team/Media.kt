/*
 * Immutable media item whose display date comes from formatting its publish time with the shared
 * newsDate extension.
 */
package ru.zalvilor.app.domain.team

import org.joda.time.DateTime

import ru.zalvilor.app.common.utils.newsDate

data class Media(
    val category: Category,
    val id: Int,
    val iframe_code: String,
    val photo_set: List<PhotoSet>?,
    val preview_image: String,
    val preview_image_cropped: String? = null,
    val preview_url: String,
    val publish_date_time: DateTime,
    val title: String,
    val video_id: String,
    val video_url: String?,
) {
    /**
     * Formats again on every call, because the result is not cached.
     */
    fun getDate(): String {
        return publish_date_time.newsDate()
    }
}
