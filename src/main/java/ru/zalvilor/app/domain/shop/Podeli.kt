/*
 * One Podeli entry with a price and a date, each possibly null.
 */
package ru.zalvilor.app.domain.shop

data class Podeli (
    val podeli_price: Int?,
    val podeli_date: String?
)
