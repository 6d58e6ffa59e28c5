/*
 * Gathers both sides of a lineup as read by Gson: start fives and full lineups as player lists,
 * plus coach names as strings.
 */
package ru.zalvilor.app.domain.lineup

import com.google.gson.annotations.SerializedName

/**
 * Every list is nullable, so callers must handle a missing section; self entries carry image
 * strings that rival entries lack.
 */
data class LineUpResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("rival_start_five")
    val anotherStartFive: List<AnotherPlayer>?,
    @SerializedName("another_line_up")
    val anotherLineUp: List<AnotherPlayer>?,
    @SerializedName("self_start_five")
    val selfStartFive: List<SelfPlayer>?,
    @SerializedName("self_line_up")
    val selfLineUp: List<SelfPlayer>?,
    @SerializedName("home_team_coaches")
    val selfCoaches: List<String>?,
    @SerializedName("rival_team_coaches")
    val anotherCoaches: List<String>?
)
