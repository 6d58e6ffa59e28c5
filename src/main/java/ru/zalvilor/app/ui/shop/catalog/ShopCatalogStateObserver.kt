/*
 * Routes each catalog UI state to the fragment: a successful section list goes to
 * onLoadCatalogList, an error to showError, and any other list state changes nothing. Separately,
 * a non-null catalog group pair calls setEmptyAndSize with its two parts, and a non-null session
 * id goes to saveShopSessionId.
 */
package ru.zalvilor.app.ui.shop.catalog

import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

class ShopCatalogStateObserver(
    private val fragment: CatalogFragment
) {
    suspend fun observe() {
        fragment.viewModel.uiState.collect { state ->
            val catalogListState = state.catalogList
            if (catalogListState is DataState.Success) {
                fragment.onLoadCatalogList(catalogListState.data)
            } else if (catalogListState is DataState.Error) {
                fragment.showError()
            }
            state.catalogGroup?.let { (isTwoColumn, catalogGroupKey) ->
                logInfo("it.catalogGroup != null")
                fragment.setEmptyAndSize(isTwoColumn, catalogGroupKey)
            }
            state.saveShopSessionId?.let { sessionId ->
                fragment.saveShopSessionId(sessionId)
            }
        }
    }
}
