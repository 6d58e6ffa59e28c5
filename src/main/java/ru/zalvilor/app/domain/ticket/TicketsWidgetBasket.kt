/*
 * Bundles a calendar event's day and time, its two teams, season and a list of Seats into one
 * immutable value.
 */
package ru.zalvilor.app.domain.ticket

/**
 * All properties are nullable, so any of them may be missing.
 */
data class TicketsWidgetBasket(
    val calendarId: Int?,
    val personId: String?,
    val calendarName: String?,
    val calendarShortName: String?,
    val calendarDay: String?,
    val calendarTime: String?,
    val makeChild: Boolean?,
    val algorithmSaleId: Int?,
    val ownerTeamName: String?,
    val guestTeamName: String?,
    val ownerTeamLogoLink: String?,
    val guestTeamLogoLink: String?,
    val ownerTeamCity: String?,
    val guestTeamCity: String?,
    val seasonName: String?,
    val seats: List<Seats>?
)
