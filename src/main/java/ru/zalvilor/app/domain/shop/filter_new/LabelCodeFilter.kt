/*
 * Pairs a required code with a label that may be null.
 */
package ru.zalvilor.app.domain.shop.filter_new

data class LabelCodeFilter(
    val code: String,
    val label: String?
)
