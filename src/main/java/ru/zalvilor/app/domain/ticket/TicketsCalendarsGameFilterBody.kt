/*
 * Holds three required filter values; beginDate stays an unparsed, unchecked string.
 */
package ru.zalvilor.app.domain.ticket

data class TicketsCalendarsGameFilterBody(
    val actionTypeId: Int,
    val beginDate: String,
    val isSeason: Int
)
