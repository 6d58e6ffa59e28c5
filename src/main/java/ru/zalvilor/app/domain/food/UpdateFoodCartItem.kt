/*
 * Cart update payload; cash_station defaults to null and, being var, can be set after
 * construction.
 */
package ru.zalvilor.app.domain.food

data class UpdateFoodCartItem(
    var cash_station: Int? = null,
    val menu_item: Int,
    val amount: Int?
)
