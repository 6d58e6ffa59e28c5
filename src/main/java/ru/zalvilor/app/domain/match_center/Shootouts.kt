/*
 * Records one shootout event: its Team, player and goalie ids and numbers, home and visitor
 * scores, result and created_at string.
 */
package ru.zalvilor.app.domain.match_center

data class Shootouts(
    val team: Team?,
    val player_khl_id: Int?,
    val goalie_khl_id: Int?,
    val video: String?,
    val event_num: Int?,
    val player_number: Int?,
    val goalie_number: Int?,
    val home_so_score: Int?,
    val visitor_so_score: Int?,
    val result: String?,
    val created_at: String?
)
