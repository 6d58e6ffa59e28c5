/*
 * Holds one selectable filter chip with its shown label, its value and whether it is checked.
 */
package ru.zalvilor.app.domain.shop.filter

data class Chip(
    val checked: Boolean,
    val label: String,
    val value: String
)
