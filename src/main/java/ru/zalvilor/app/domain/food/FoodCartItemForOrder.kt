/*
 * Non-null menu item id and amount, the element type that CreateOrderRequest.items carries.
 */
package ru.zalvilor.app.domain.food

data class FoodCartItemForOrder(
    val menu_item: Int,
    val amount: Int
)
