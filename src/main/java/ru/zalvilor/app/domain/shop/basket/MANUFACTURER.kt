/*
 * Holds one manufacturer property as five non-null strings.
 */
package ru.zalvilor.app.domain.shop.basket

data class MANUFACTURER(
    val code: String,
    val description: String,
    val display_value: String,
    val name: String,
    val value: String
)
