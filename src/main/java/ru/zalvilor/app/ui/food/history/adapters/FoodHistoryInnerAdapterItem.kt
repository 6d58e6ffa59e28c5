/*
 * Display-ready texts for one line: a name and a count-and-price string.
 */
package ru.zalvilor.app.ui.food.history.adapters

data class FoodHistoryInnerAdapterItem(
    val name: String,
    val countAndPrice: String
)
