/*
 * Holds one order line with its own total_price and discount, referring to an OrderMenuItem.
 */
package ru.zalvilor.app.domain.food

data class OrderItems(
    val amount: Int,
    val price: Int,
    val total_price: Int,
    val discount: Int,
    val menu_item: OrderMenuItem
)
