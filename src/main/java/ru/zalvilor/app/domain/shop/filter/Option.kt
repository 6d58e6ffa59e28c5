/*
 * Holds one checkable filter option with its label, its value and an integer counter.
 */
package ru.zalvilor.app.domain.shop.filter

data class Option(
    val checked: Boolean,
    val counter: Int,
    val label: String,
    val value: String
)
