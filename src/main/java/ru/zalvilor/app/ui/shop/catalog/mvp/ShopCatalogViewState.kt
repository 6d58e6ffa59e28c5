/*
 * Snapshot of catalog screen state: group pair, saved session id and catalog list data state.
 */
package ru.zalvilor.app.ui.shop.catalog.mvp

import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ShopCatalogViewState(
        val catalogGroup: Pair<Boolean, String>?,
        val saveShopSessionId: String?,
        val catalogList: DataState<List<Catalog>>
)
