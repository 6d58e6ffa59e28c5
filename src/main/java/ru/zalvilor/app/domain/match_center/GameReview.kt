/*
 * Collects one game's schedule, venue, attendance, referee, both teams and its per-event lists;
 * every field and every list may be null.
 */
package ru.zalvilor.app.domain.match_center

/**
 * The penalty_shots list uses the same Penalties element type as penalties.
 */
data class GameReview(
    val id: Int?,
    val khl_id: Int?,
    val date_time: String?,
    val date_time_end: String?,
    val broadcasts: List<BroadcastsGame>?,
    val location: String?,
    val spectators: Int?,
    val referee: String?,
    val home_team: TeamInfo?,
    val visitor_team: TeamInfo?,
    val goals: List<Goals>?,
    val penalties: List<Penalties>?,
    val penalty_shots: List<Penalties>?,
    val shootouts: List<Shootouts>?,
    val goalie_subs: List<GoalieSubs>?,
    val disallowed_goals: List<DisallowedGoals>?
)
