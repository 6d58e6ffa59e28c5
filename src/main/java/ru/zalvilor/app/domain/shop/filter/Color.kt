/*
 * Holds one selectable color swatch in a filter, with its value and checked state.
 */
package ru.zalvilor.app.domain.shop.filter

data class Color(
    val checked: Boolean,
    val color: String,
    val value: String
)
