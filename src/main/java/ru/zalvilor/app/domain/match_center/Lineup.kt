/*
 * Players of one named line for a game and team; all fields nullable.
 */
package ru.zalvilor.app.domain.match_center

data class Lineup(
    val players: List<Players>?,
    val line_name: String?,
    val game: Int?,
    val team: Int?
)
