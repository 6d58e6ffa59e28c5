/*
 * Holds LOCATION_BITRIX and TYPE as two required strings, with their uppercase names kept as
 * written.
 */
package ru.zalvilor.app.domain.shop

data class PointOfExportBody(
    val LOCATION_BITRIX: String,
    val TYPE: String
)
