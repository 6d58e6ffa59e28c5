/*
 * Applies a sorting dialog result: stores the returned key (empty when absent) as the sort type,
 * then refreshes the grid.
 */
package ru.zalvilor.app.ui.shop.catalog

import android.os.Bundle

class SortingResultListener(
    private val fragment: CatalogFragment
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        fragment.viewModel.sortingType = bundle.getString("catalog_shop_extra_key") ?: ""
        fragment.refreshCatalog()
    }
}
