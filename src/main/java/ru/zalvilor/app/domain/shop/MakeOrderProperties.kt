/*
 * Immutable triple of name, code and value, all non-null strings.
 */
package ru.zalvilor.app.domain.shop

data class MakeOrderProperties(
    val name: String,
    val code: String,
    val value: String
)
