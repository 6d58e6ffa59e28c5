/*
 * Declares the callbacks a presenter uses to drive the catalog screen: progress, empty and error
 * states, search suggestions and results, catalog lists, paged item lists and session saving.
 */
package ru.zalvilor.app.ui.shop.catalog.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.domain.shop.ShopCatalogItems

interface CatalogMvpView : MvpView {

    fun showProgress()

    fun showNoData()

    fun showError()

    fun setEmptyAndSize(data: Boolean, size: String)

    fun onSuggestionLoaded(suggestions: MutableList<String>?, query: String)

    fun onLoadSearchShopList(query: String, items: MutableList<ShopCatalogItem>?)

    fun onLoadCatalogList(catalogList: List<Catalog>?)

    /**
     * Both paging callbacks receive the catalog name, sort order and page number alongside the
     * items.
     */
    fun onLoadShopList(data: ShopCatalogItems?, catalogName: String, sortingType: String, currentPage: Int)
    fun onLoadNextShopList(data: ShopCatalogItems?, catalogName: String, sortingType: String, currentPage: Int)

    fun saveShopSessionId(sessionId: String)
}
