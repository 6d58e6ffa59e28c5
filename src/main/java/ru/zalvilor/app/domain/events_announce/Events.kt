/*
 * Wraps a count, nullable next and previous numbers and a list of Event results; each field uses
 * its @SerializedName key in Gson.
 */
package ru.zalvilor.app.domain.events_announce

import com.google.gson.annotations.SerializedName

data class Events(
    @SerializedName("count")
    val count: Int,
    @SerializedName("next")
    val next: Int?,
    @SerializedName("previous")
    val previous: Int?,
    @SerializedName("results")
    val results: List<Event>,
)
