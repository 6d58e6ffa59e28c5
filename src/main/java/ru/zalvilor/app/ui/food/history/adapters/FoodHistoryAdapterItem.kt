/*
 * Data for one history entry; activeItem is null when there is no active part.
 */
package ru.zalvilor.app.ui.food.history.adapters

data class FoodHistoryAdapterItem(
    val id: Int,
    val price: Int,
    val items: List<FoodHistoryInnerAdapterItem>,
    val activeItem: FoodHistoryActiveItem?
)
