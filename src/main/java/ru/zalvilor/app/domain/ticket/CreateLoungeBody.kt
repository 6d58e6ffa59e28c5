/*
 * Pairs a String calendarId with an Int sectorId; neither may be null.
 */
package ru.zalvilor.app.domain.ticket

data class CreateLoungeBody(
    val calendarId: String,
    val sectorId: Int
)
