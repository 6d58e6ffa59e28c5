/*
 * Callback that the filter dialog's target fragment implements to receive the chosen filters; all
 * nulls mean the filter was cleared.
 */
package ru.zalvilor.app.ui.shop.filter

interface FilterListener {
    fun getFilter(
        section: ArrayList<String>? = null,
        collection: ArrayList<String>? = null,
        color: ArrayList<String>? = null,
        gender: ArrayList<String>? = null,
        size: ArrayList<String>? = null,
        brand: ArrayList<String>? = null,
        player: ArrayList<String>? = null,
        minPrice: String? = null,
        maxPrice: String? = null
    )
}
