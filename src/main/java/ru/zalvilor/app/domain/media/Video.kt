/*
 * Video entry as a MediaItem, adding a video id and embed code; its cover is chosen from two image
 * fields, and unlike PhotoAlbumPreview it is not Serializable.
 */
package ru.zalvilor.app.domain.media

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

import ru.zalvilor.app.domain.team.PhotoSet

class Video(@SerializedName("id")
            override val id : Int,
            @SerializedName("title")
            override val title : String? = "",
            @SerializedName("category")
            override val category: Category,
            @SerializedName("preview_image")
            val primaryCover : String?,
            @SerializedName("video_url")
            override val video_url: String?,
            @SerializedName("publish_date_time")
            override val publishDateTime: DateTime,
            override val photo_set: List<PhotoSet>?,

            @SerializedName("video_id")
            val videoId: String?,
            @SerializedName("iframe_code")
            val iFrame: String?

            ) : MediaItem {

    // Falls back to preview_url when no preview_image is given
    override val cover: String
        get() = if (primaryCover != null) primaryCover else previewCover

    /**
     * Used only while primaryCover is null: preview_image null and preview_url "a.jpg" give cover
     * "a.jpg".
     */
    @SerializedName("preview_url")
    private var previewCover : String = ""

    /**
     * Changes only the fallback, so cover stays the same when preview_image was given.
     */
    fun setCover(cover: String) {
        this.previewCover = cover
    }
}
