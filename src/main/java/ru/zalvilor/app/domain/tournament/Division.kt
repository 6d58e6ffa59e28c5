/*
 * Named group of teams with their statistics, mapped from JSON by Gson.
 */
package ru.zalvilor.app.domain.tournament

import com.google.gson.annotations.SerializedName

import ru.zalvilor.app.domain.team.TeamStatistics

data class Division(
    @SerializedName("name") val name: String,
    @SerializedName("teams") val teams: List<TeamStatistics>
)
