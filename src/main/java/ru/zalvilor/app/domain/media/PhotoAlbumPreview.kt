/*
 * Album summary as a MediaItem, carrying a category and cover instead of the photos that
 * PhotoAlbum holds.
 */
package ru.zalvilor.app.domain.media

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

import ru.zalvilor.app.domain.team.PhotoSet

data class PhotoAlbumPreview(
        @SerializedName("id")
        override val id: Int,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("category")
        override val category: Category,
        override val video_url: String?,
        override val photo_set: List<PhotoSet>?,
        @SerializedName("publish_date_time")
        override val publishDateTime: DateTime

) : MediaItem, Serializable {
    /**
     * A var declared outside the constructor, filled from the cover key and open to reassignment
     * after parsing.
     */
    @SerializedName("cover")
    override var cover: String = ""
}
