/*
 * A tag record read from JSON by Gson, with its publish time as a Joda DateTime.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

/**
 * Only type_id is renamed, so the other JSON keys must match the property names exactly.
 */
data class Tag(
    val title: String,
    val url: String,
    @SerializedName("type_id")
    val type: String,
    val preview_url: String,
    val id: Int,
    val publish_date_time: DateTime
)
