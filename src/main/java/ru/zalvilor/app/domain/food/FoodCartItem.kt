/*
 * One cart line: a nullable FoodCartInfo with its cash station, amount and price, all nullable.
 */
package ru.zalvilor.app.domain.food

data class FoodCartItem(
    val menu_item: FoodCartInfo?,
    val cash_station: Int?,
    val amount: Int?,
    val price: Int?
)
