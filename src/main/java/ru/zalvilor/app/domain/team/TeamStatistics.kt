/*
 * Carries one team's standing in a tournament as Gson parses it from JSON, with the full Team
 * object nested inside.
 */
package ru.zalvilor.app.domain.team

import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to its JSON key by SerializedName. Renaming a Kotlin property keeps
 * parsing intact, but changing a key string breaks the mapping. For example, divisionId still
 * reads the division key.
 */
data class TeamStatistics(
    @SerializedName("id")
    val id: Int,
    @SerializedName("team")
    val team: Team,
    @SerializedName("tournament")
    val tournament: Int,
    @SerializedName("conference")
    val conference: Int,
    @SerializedName("division")
    val divisionId: Int,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("khl_id")
    val khlId: Int,
    @SerializedName("gp")
    val playedGames: Int,
    @SerializedName("w")
    val wines: Int,
    @SerializedName("otw")
    val overtimeWines: Int,
    @SerializedName("sow")
    val sow: Int,
    @SerializedName("sol")
    val sol: Int,
    @SerializedName("otl")
    val overtimeLoses: Int,
    @SerializedName("l")
    val loses: Int,
    @SerializedName("pts")
    val gotPoints: Int,
    @SerializedName("soa")
    val gamesWithoutBullets: Int,
    @SerializedName("so")
    val gamesWithoutMissedBullets: Int,
    @SerializedName("gf")
    val bullets: Int,
    @SerializedName("ga")
    val bulletsMissed: Int,
    @SerializedName("pim")
    val pim: Int,
    @SerializedName("pima")
    val pima: Int
)
