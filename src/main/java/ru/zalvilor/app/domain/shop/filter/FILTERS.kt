/*
 * Holds one filter group, keyed by code, with its chips, colors and options and a numeric range of
 * limits and chosen values.
 */
package ru.zalvilor.app.domain.shop.filter

data class FILTERS(
    val chips: List<Chip>,
    val code: String,
    val colors: List<Color>,
    val highLimit: Int,
    val highValue: Int,
    val label: String,
    val lowLimit: Int,
    val lowValue: Int,
    val options: List<Option>
)
