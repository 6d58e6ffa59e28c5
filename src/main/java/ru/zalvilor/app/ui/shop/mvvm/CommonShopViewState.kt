/*
 * Holds the shop catalogs and a suggestion list paired with a string, both nullable.
 */
package ru.zalvilor.app.ui.shop.mvvm

import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopCatalogItem

data class CommonShopViewState (
    val catalogs: List<Catalog>?,
    val suggestionList: Pair<String, List<ShopCatalogItem>>?
)
