/*
 * Plain data holder for an id, a time string and a qr string.
 */
package ru.zalvilor.app.ui.food.history.adapters

data class FoodHistoryActiveItem(
    val id: Int,
    val time: String,
    val qr: String
)
