/*
 * Gson-parsed category with id, title and sorting order; it must stay Serializable because
 * PhotoAlbumPreview, which is Serializable, holds one.
 */
package ru.zalvilor.app.domain.media

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Category (
        @SerializedName("id")
        val id : Int,
        @SerializedName("title")
        val title : String,
        @SerializedName("sorting_order")
        val sortingOrder : Int
) : Serializable
