/*
 * Holds one shop filter, which may carry selectable options, integer limits and chosen values.
 */
package ru.zalvilor.app.domain.shop.filter_new

data class Filter(
    val code: String,
    val label: String,
    val options: List<Option>? = null,
    val lowLimit: Int? = null,
    val highLimit: Int? = null,
    val lowValue: Int? = null,
    val highValue: Int? = null
)
