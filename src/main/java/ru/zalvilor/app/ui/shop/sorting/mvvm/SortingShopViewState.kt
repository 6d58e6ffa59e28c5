/*
 * Holds the shop catalog sorting type, which is null until it has been read from preferences.
 */
package ru.zalvilor.app.ui.shop.sorting.mvvm

data class SortingShopViewState(
    val sortingType: String?
)
