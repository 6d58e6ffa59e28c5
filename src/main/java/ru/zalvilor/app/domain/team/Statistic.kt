/*
 * Statistics parsed from JSON by Gson, whose short keys map onto readable property names.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

/**
 * Every field stays nullable despite its zero default, so readers must still check for null.
 */
data class Statistic(
    @SerializedName("gp")
    val games: Int? = 0,
    @SerializedName("g")
    val goals: Int? = 0,
    @SerializedName("a")
    val passes: Int? = 0,
    @SerializedName("pts")
    val score: Int? = 0,
    @SerializedName("gaa")
    val reliabilityFactor: Double? = 0.0
)
