/*
 * Holds a count plus separate visitor and home totals of wins, points and goals.
 */
package ru.zalvilor.app.domain.rivalrystats

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field from the JSON key in its SerializedName, not from the Kotlin property
 * name.
 */
data class RivalryStatsResponse(
    @SerializedName("count")
    val count: Int,

    @SerializedName("visitor_w")
    val visitorWins: Int,

    @SerializedName("home_w")
    val homeWins: Int,

    @SerializedName("visitor_pts")
    val visitorPoints: Int,

    @SerializedName("home_pts")
    val homePoints: Int,

    @SerializedName("visitor_gf")
    val visitorsGoals: Int,

    @SerializedName("home_gf")
    val homeGoals: Int
)
