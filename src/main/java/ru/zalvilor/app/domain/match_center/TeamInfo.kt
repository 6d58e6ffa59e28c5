/*
 * Groups a team's id, khl_id, name, coaches, head coach photo, lineup, player_stats and stats;
 * every field is nullable, and so is each coaches entry.
 */
package ru.zalvilor.app.domain.match_center

data class TeamInfo(
    val id: Int?,
    val khl_id: Int?,
    val name: String?,
    val coaches: List<String?>?,
    val head_coach_photo: String?,
    val lineup: List<Lineup>?,
    val player_stats: PlayerStats?,
    val stats: Stats?
)
