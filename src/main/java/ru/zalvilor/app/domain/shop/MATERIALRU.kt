/*
 * Attribute record whose display_value is a non-null list, while value is a nullable list.
 */
package ru.zalvilor.app.domain.shop

data class MATERIALRU(
    val code: String,
    val description: String,
    val display_value: List<String>,
    val name: String,
    val value: List<String>?
)
