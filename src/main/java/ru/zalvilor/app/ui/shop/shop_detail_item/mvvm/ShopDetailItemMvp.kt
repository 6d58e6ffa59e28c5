/*
 * Callbacks through which a presenter pushes detail-item results to its view: product info,
 * success signals for naming and loading, basket contents, a session id to save, and two kinds of
 * error.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvvm

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem

interface ShopDetailItemMvp : MvpView {
    //получение информацыи о товаре
    fun onLoadProductInfo(detailInfo: DetailShopItem)

    //заполнение нейминга
    fun onSuccess()
    fun onSuccessNaming()
    fun onSuccessLoaded()

    //корзина
    fun onLoadBasket(list: List<BasketItem>)

    //saving sessionId
    fun saveShopSessionId(sessionId:String)

    //error
    fun onErrorAddProduct()
    fun onError()
}
