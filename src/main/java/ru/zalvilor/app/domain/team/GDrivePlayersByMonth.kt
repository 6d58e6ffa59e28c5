/*
 * Immutable record linking a season to an optional player, month and links.
 */
package ru.zalvilor.app.domain.team

data class GDrivePlayersByMonth(
    val season: Season,
    val player: GDrivePlayer?,
    val month_display: String?,
    val month: Int?,
    val video_link: String?,
    val vote_link: String?,
)
