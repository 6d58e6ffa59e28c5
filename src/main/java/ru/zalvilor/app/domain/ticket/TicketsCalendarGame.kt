/*
 * Groups web types under month labels; every field may be null.
 */
package ru.zalvilor.app.domain.ticket

data class TicketsCalendarGame(
    val webTypes: List<WebTypes>?,
    val monthText: String?,
    val monthName: String?
)
