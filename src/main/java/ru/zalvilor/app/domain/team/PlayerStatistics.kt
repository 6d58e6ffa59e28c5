/*
 * Pairs a player's available seasons with a statistics object that Gson reads from the JSON key
 * "statistics".
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

data class PlayerStatistics(
        val available_seasons: List<AvailableSeason>,
        @SerializedName("statistics")
        val statistics: Statistics
)
