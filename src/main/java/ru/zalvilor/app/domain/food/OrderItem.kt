/*
 * Holds one order line: a menu item, its amount and its price.
 */
package ru.zalvilor.app.domain.food

data class OrderItem (
    val amount: Int,
    val menu_item: MenuItem,
    val price: Int
)
