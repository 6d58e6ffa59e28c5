/*
 * Maps a push payload whose JSON uses short one-letter keys onto title, description and url.
 */
package ru.zalvilor.app.domain.json

import com.google.gson.annotations.SerializedName

data class PushJson(
    @SerializedName("e")
    val title: String,
    @SerializedName("g")
    val description: String,
    @SerializedName("w")
    val url: String
)
