/*
 * Immutable record of five text fields, where only value may be null.
 */
package ru.zalvilor.app.domain.shop

data class DESCRIPTIONRU(
    val code: String,
    val description: String,
    val display_value: String,
    val name: String,
    val value: String?
)
