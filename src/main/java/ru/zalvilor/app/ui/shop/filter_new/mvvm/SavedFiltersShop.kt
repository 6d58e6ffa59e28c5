/*
 * Holds selected values for five string-list filters, optional high and low price bounds, and a
 * flag for whether filters were applied.
 */
package ru.zalvilor.app.ui.shop.filter_new.mvvm

/**
 * Fields are val but the ArrayLists stay mutable, so their contents can still change.
 */
data class SavedFiltersShop(val sectionFilter: ArrayList<String>,
                            val genderFilter: ArrayList<String>,
                            val sizeFilter: ArrayList<String>,
                            val colorFilter: ArrayList<String>,
                            val collectionFilter: ArrayList<String>,
                            val priceHighFilter:Int?,
                            val priceLowFilter:Int?,
                            val appliedFilters: Boolean)
