/*
 * Holds a city entry whose title and id may both be null.
 */
package ru.zalvilor.app.domain.shop.make_order

data class Cities(
    val title: String?,
    val id: Int?
)
