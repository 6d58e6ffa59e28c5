/*
 * Switches the fragment between progress and data from the adapter's load states: only a source
 * refresh in Loading shows progress, while NotLoading and Error both call showData.
 */
package ru.zalvilor.app.ui.shop.catalog

import androidx.paging.LoadState

import kotlinx.coroutines.flow.collectLatest

import ru.zalvilor.app.ui.shop.adapter.ShopItemCatalogAdapter

class LoadStateObserver(
    private val adapter: ShopItemCatalogAdapter,
    private val fragment: CatalogFragment
) {
    suspend fun observe() {
        adapter.loadStateFlow.collectLatest { loadStates ->
            val loadStateRefresh = loadStates.source.refresh
            if (loadStateRefresh is LoadState.Loading) {
                fragment.showProgress()
            } else {
                fragment.showData()
            }
        }
    }
}
