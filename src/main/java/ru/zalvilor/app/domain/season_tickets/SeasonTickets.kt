/*
 * Holds one season ticket as an immutable record whose fields are all nullable, so readers must
 * handle absent values.
 */
package ru.zalvilor.app.domain.season_tickets

/**
 * Data class equality and hashCode compare all fifteen fields; dateTime and timeZone stay raw
 * strings with no parsing here.
 */
data class SeasonTickets(
    val id: Int?,
    val name: String?,
    val arenaName: String?,
    val timeZone: String?,
    val seatName: String?,
    val sectorName: String?,
    val rowName: String?,
    val seatShortName: String?,
    val algorithmSaleId: Int?,
    val calendarId: Int?,
    val orderId: Int?,
    val paymeanId: Int?,
    val barcode: String?,
    val passages: Int?,
    val dateTime: String?,
)
