/*
 * Pairs saved filter selections with a separately stored filter count.
 */
package ru.zalvilor.app.ui.shop.filter_new.mvvm

data class SharedFiltersShop(
    val filters: SavedFiltersShop,
    val countFilters: Int
)
