/*
 * Groups ticket calendars under an optional web type id and name.
 */
package ru.zalvilor.app.domain.ticket

data class WebTypes(
    val webTypeId: Int?,
    val webTypeName: String?,
    val calendars: List<TicketsCalendar>?
)
