/*
 * Forwards each common shop state to the fragment: non-null catalogs fill the burger menu, and a
 * non-null query and list pair updates the search suggestions.
 */
package ru.zalvilor.app.ui.shop.catalog

class ShopCommonStateObserver(
    private val fragment: CatalogFragment
) {
    suspend fun observe() {
        fragment.commonViewModel.uiState.collect { state ->
            state.catalogs?.let {
                fragment.onLoadBurgerMenu(it)
            }
            state.suggestionList?.let { (query, list) ->
                fragment.onLoadSearchShopList(query, list)
            }
        }
    }
}
