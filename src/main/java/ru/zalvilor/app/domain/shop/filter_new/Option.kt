/*
 * One selectable choice with a required value and checked flag; other fields are optional.
 */
package ru.zalvilor.app.domain.shop.filter_new

data class Option(
    val label: String?,
    val value: String,
    val counter: Int? = null,
    val checked: Boolean,
    val disabled: Boolean? = null,
    val name: String? = null
)
