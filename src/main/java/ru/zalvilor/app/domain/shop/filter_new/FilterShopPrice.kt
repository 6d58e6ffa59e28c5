/*
 * Carries a label with nullable integer range limits and selected low and high values.
 */
package ru.zalvilor.app.domain.shop.filter_new

data class FilterShopPrice(
    val label: String,
    val lowLimit: Int?,
    val highLimit: Int?,
    val lowValue: Int?,
    val highValue: Int?
)
