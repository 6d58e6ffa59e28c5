/*
 * Immutable record of five non-null strings, with the same field set as ARTNUMBER.
 */
package ru.zalvilor.app.domain.shop.basket

data class DESCRIPTIONRU(
    val code: String,
    val description: String,
    val display_value: String,
    val name: String,
    val value: String
)
