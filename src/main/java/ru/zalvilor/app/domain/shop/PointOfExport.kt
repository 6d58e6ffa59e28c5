/*
 * Describes a point by location_bitrix, city and type, with an errors flag and a ResultPoint.
 */
package ru.zalvilor.app.domain.shop

data class PointOfExport(
    val location_bitrix: String,
    val city: String,
    val type: String,
    val errors: Boolean,
    val result: ResultPoint
)
