/*
 * Implements CatalogMvpView by recording each call as a command named after its method. The
 * command's lambda repeats the call on a real view with the same arguments, nullable lists and
 * data included, passed on unchanged. CommandViewState holds the commands and decides when they
 * are applied.
 */
package ru.zalvilor.app.ui.shop.catalog.mvp

import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.domain.shop.ShopCatalogItems
import ru.zalvilor.app.ui.common.CommandViewState

class `CatalogMvpView$$State` : CommandViewState<CatalogMvpView>(), CatalogMvpView {
    override fun showProgress() = command("showProgress") { it.showProgress() }
    override fun showNoData() = command("showNoData") { it.showNoData() }
    override fun showError() = command("showError") { it.showError() }
    override fun setEmptyAndSize(data: Boolean, size: String) = command("setEmptyAndSize") { it.setEmptyAndSize(data, size) }
    override fun onSuggestionLoaded(suggestions: MutableList<String>?, query: String) = command("onSuggestionLoaded") { it.onSuggestionLoaded(suggestions, query) }
    override fun onLoadSearchShopList(query: String, items: MutableList<ShopCatalogItem>?) = command("onLoadSearchShopList") { it.onLoadSearchShopList(query, items) }
    override fun onLoadCatalogList(catalogList: List<Catalog>?) = command("onLoadCatalogList") { it.onLoadCatalogList(catalogList) }
    /**
     * onLoadShopList and onLoadNextShopList take the same four arguments. They differ only in the
     * command name and in which view method is replayed.
     */
    override fun onLoadShopList(data: ShopCatalogItems?, catalogName: String, sortingType: String, currentPage: Int) = command("onLoadShopList") { it.onLoadShopList(data, catalogName, sortingType, currentPage) }
    override fun onLoadNextShopList(data: ShopCatalogItems?, catalogName: String, sortingType: String, currentPage: Int) = command("onLoadNextShopList") { it.onLoadNextShopList(data, catalogName, sortingType, currentPage) }
    override fun saveShopSessionId(sessionId: String) = command("saveShopSessionId") { it.saveShopSessionId(sessionId) }
}
