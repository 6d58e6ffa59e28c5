/*
 * Immutable attribute record in which only value may be null.
 */
package ru.zalvilor.app.domain.shop

data class MANUFACTURER(
    val code: String,
    val description: String,
    val display_value: String,
    val name: String,
    val value: String?
)
