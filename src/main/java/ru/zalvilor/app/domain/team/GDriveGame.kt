/*
 * Holds a game's identifier and date-time text, both nullable, so either may be absent.
 */
package ru.zalvilor.app.domain.team

data class GDriveGame(
    val id: Int?,
    val date_time: String?
)
