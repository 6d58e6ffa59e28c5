/*
 * Holds one product attribute's code, name, description and display text, where only value may be
 * null.
 */
package ru.zalvilor.app.domain.shop

data class ARTNUMBER(
    val code: String,
    val description: String,
    val display_value: String,
    val name: String,
    val value: String?
)
