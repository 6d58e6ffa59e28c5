/*
 * Callable wrapper that hands one PagingData to the grid adapter; submitData suspends while the
 * adapter consumes it.
 */
package ru.zalvilor.app.ui.shop.catalog

import androidx.paging.PagingData

import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.ui.shop.adapter.ShopItemCatalogAdapter

class PagingDataSubmitter(
    private val adapter: ShopItemCatalogAdapter
) {
    suspend operator fun invoke(data: PagingData<ShopCatalogItem>) {
        adapter.submitData(data)
    }
}
