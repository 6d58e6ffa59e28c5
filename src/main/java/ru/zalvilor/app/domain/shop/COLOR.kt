/*
 * Same attribute shape as ARTNUMBER, except display_value may be null and value may not.
 */
package ru.zalvilor.app.domain.shop

data class COLOR(
    val code: String,
    val description: String,
    val display_value: String?,
    val name: String,
    val value: String
)
