/*
 * Declares the view contract the shop presenter drives for loading, data delivery, session storage
 * and errors; ShopMvpView$$State implements it to record each call and replay it to attached
 * views.
 */
package ru.zalvilor.app.ui.shop.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.events_announce.Events
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem

interface ShopMvpView : MvpView {
    fun showLoading(inProgress: Boolean)
    fun stocksLoaded(item: Events)
    fun shopItemsLoaded(items: MutableList<ShopItem>)
    fun showError()
    fun onLoadCatalogList(list: List<Catalog>)
    fun saveShopSessionId(sessionId: String)
    fun onLoadBasket(items: List<BasketItem>)
}
