/*
 * Holds one stream event as Gson reads it from JSON, with each property taken from the key in its
 * SerializedName; minute and second stay strings.
 */
package ru.zalvilor.app.domain.stream

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class Comment(
    @SerializedName("type_id")
    val type: EventType,
    @SerializedName("created_date_time")
    val createdDate: DateTime,
    @SerializedName("minute")
    val minute: String,
    @SerializedName("second")
    val second: String,
    @SerializedName("titleRes")
    val title: String
)
