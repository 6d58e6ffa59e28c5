/*
 * Declares the callbacks a shop search screen receives: a result list, results for a query, or a
 * failure.
 */
package ru.zalvilor.app.ui.shop.search.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.shop.ShopCatalogItem

interface SearchShopMvpView : MvpView {
    fun onLoadSearchShopList(response: List<ShopCatalogItem>)
    fun onLoadQuery(query: String, response: List<ShopCatalogItem>)
    fun onError()
}
