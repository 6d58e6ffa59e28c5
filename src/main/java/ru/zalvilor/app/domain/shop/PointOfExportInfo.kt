/*
 * Immutable value holder for one point's name, hours, address, phone, note, coordinates cx/cy,
 * dressing flag, station, metro and id.
 */
package ru.zalvilor.app.domain.shop

data class PointOfExportInfo(
    val name: String,
    val worktime: String,
    val address: String,
    val phone: String,
    val note: String,
    val cx: Double,
    val cy: Double,
    val dressing: Boolean,
    val station: String,
    val metro: String,
    val id: String
)
