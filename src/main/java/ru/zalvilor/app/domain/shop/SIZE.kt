/*
 * Holds five string fields; the data class makes two equal-valued SIZE instances compare equal.
 */
package ru.zalvilor.app.domain.shop

data class SIZE(
    val code: String,
    val description: String,
    val display_value: String,
    val name: String,
    val value: String
)
