/*
 * Declares the callbacks that the shop item detail screen receives: product info, basket contents,
 * the shop session id, and several success and error signals.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem

interface ShopDetailItemMvp : MvpView{
    fun onLoadProductInfo(detailInfo: DetailShopItem)
    fun onLoadBasket(basket: MutableList<BasketItem>)
    fun saveShopSessionId(sessionId: String)
    fun onError()
    fun onSuccess()
    fun onSuccessNaming()
    fun onSuccessLoaded()
    fun onErrorAddProduct()
}
