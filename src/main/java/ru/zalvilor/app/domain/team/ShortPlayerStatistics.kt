/*
 * Maps the short JSON keys gp, g, a and pts onto longer property names through SerializedName;
 * every stat value is nullable.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

class ShortPlayerStatistics(
        val player: Player,
        @SerializedName("gp")
        val games: Int?,
        @SerializedName("g")
        val goals: Int?,
        @SerializedName("a")
        val passes: Int?,
        @SerializedName("pts")
        val score: Int?,
        val gaa: Double?
)
