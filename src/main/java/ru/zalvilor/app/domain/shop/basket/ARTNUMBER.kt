/*
 * Immutable data class of five non-null string fields with value-based equality and copy.
 */
package ru.zalvilor.app.domain.shop.basket

data class ARTNUMBER(
    val code: String,
    val description: String,
    val display_value: String,
    val name: String,
    val value: String
)
