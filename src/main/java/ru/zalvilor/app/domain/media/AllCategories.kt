/*
 * Gson model holding three separate category lists, for news, photo albums and videos, each read
 * from its own JSON key.
 */
package ru.zalvilor.app.domain.media

import com.google.gson.annotations.SerializedName

data class AllCategories(
        @SerializedName("news_categories")
        val newsCategory : List<Category>,
        @SerializedName("photoalbum_categories")
        val photoAlbumCategories : List<Category>,
        @SerializedName("video_categories")
        val videoCategories : List<Category>
)
