/*
 * Seat location and contact phone for delivering food to a seat.
 */
package ru.zalvilor.app.repository

data class FoodOnSiteDeliveryInfo(
    val tier: String,
    val sectorName: String,
    val sectorId: Int,
    val row: String,
    val place: String,
    val phoneNumber: String
)
