/*
 * Holds player lists grouped by month and by game; either list may be null.
 */
package ru.zalvilor.app.domain.team

data class GDrivePlayers(
    val by_month: List<GDrivePlayersByMonth>?,
    val by_game: List<GDrivePlayersByGame>?
)
