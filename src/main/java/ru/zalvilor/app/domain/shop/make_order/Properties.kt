/*
 * Groups order properties as strings; all twelve fields are non-null with no defaults, so each
 * must be supplied.
 */
package ru.zalvilor.app.domain.shop.make_order

data class Properties(
    val EMAIL: String,
    val FIO: String,
    val LAST_NAME: String,
    val LOCATION_BITRIX: String,
    val LOCATION_SEP_CITY: String,
    val LOCATION_SEP_HOME: String,
    val LOCATION_SEP_ROOM: String,
    val LOCATION_SEP_STREET: String,
    val MIDDLE_NAME: String,
    val PHONE: String,
    val ZIP: String,
    val SDEK_ID: String
)
