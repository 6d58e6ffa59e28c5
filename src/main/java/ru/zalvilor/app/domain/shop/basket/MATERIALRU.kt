/*
 * Holds one material property; unlike MANUFACTURER, display_value and value are lists of strings.
 */
package ru.zalvilor.app.domain.shop.basket

data class MATERIALRU(
    val code: String,
    val description: String,
    val display_value: List<String>,
    val name: String,
    val value: List<String>
)
