/*
 * Immutable record linking a season and game to an optional player, optional links and nullable
 * numeric stats.
 */
package ru.zalvilor.app.domain.team

data class GDrivePlayersByGame(
    val season: Season,
    val player: GDrivePlayer?,
    val game: GDriveGame,
    val video_link: String?,
    val vote_link: String?,
    val gp: Double?,
    val g: Double?,
    val a: Double?,
    val pts: Double?,
    val so: Double?,
    val sv_pct: Double?,
    val gaa: Double?,
)
