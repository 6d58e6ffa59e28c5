/*
 * Holds one seat record as a flat set of values for its calendar entry, sector, row, category,
 * zone and prices, with no behaviour of its own.
 */
package ru.zalvilor.app.domain.ticket

/**
 * Every property is nullable and has no default, so callers must pass all 31 values and null-check
 * each one before use.
 */
data class Seats(
    val id: Int?,
    val orderPriceId: Int?,
    val calendarId: Int?,
    val actionTypeId: Int?,
    val calendarName: String?,
    val calendarShortName: String?,
    val calendarDay: String?,
    val calendarTime: String?,
    val sectorName: String?,
    val rowName: String?,
    val seatShortName: String?,
    val categoryId: Int?,
    val categoryName: String?,
    val zoneName: String?,
    val price: Double?,
    val priceOrigin: Double?,
    val priceMargin: Double?,
    val tax: String?,
    val name: String?,
    val quantity: Int?,
    val zoneId: Int?,
    val seatClassId: Int?,
    val sectorId: Int?,
    val algorithmSaleId: Int?,
    val walletEnabled: Boolean?,
    val limitedView: Boolean?,
    val child: Boolean?,
    val seatId: Int?,
    val cashSeatId: Int?,
    val seatName: String?,
    val quant: Int?
)
