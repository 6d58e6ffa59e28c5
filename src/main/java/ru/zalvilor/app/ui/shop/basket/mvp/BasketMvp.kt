/*
 * Callbacks through which a basket presenter pushes results to the Moxy MvpView screen. Each kind
 * of loaded data arrives in its own callback. The basket load and the loyalty load each have their
 * own failure callback.
 */
package ru.zalvilor.app.ui.shop.basket.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.events_announce.MessageBasket
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem

interface BasketMvp : MvpView {

    fun onLoadBasket(items: List<BasketItem>)
    fun onError()
    fun shopRecomendedLoaded(product: List<ShopItem>)
    fun onLoadLoyality(loyalityResponse: LoyalityResponse)
    fun onErrorLoadLoyality()
    fun onLoadMessageBasket(items: List<MessageBasket>)
    fun saveShopSessionId(sessionId: String)
    fun checkOrderInfo(orderResponse: OrderResponse)
}
