/*
 * Full Gson-parsed album with nullable title, publish time and photo list; unlike
 * PhotoAlbumPreview it has no category or cover field.
 */
package ru.zalvilor.app.domain.media

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

data class PhotoAlbum(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String?,
        @SerializedName("publish_date_time")
        val publishTime: DateTime,
        @SerializedName("photo_set")
        val photos: List<Photo>
)
