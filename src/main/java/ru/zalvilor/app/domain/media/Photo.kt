/*
 * Gson model of one photo: id, title, image URL and a flag marking it as the album cover.
 */
package ru.zalvilor.app.domain.media

import com.google.gson.annotations.SerializedName

data class Photo(
        @SerializedName("id")
        val id: Int,
        @SerializedName("titleRes")
        val title: String,
        @SerializedName("image")
        val url: String,
        @SerializedName("is_cover")
        val isCover: Boolean
)
