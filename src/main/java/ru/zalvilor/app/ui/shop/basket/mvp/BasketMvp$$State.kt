/*
 * Implements BasketMvp by turning each call into a command named after its method, with a lambda
 * that repeats the call, with the same arguments, on a real view. CommandViewState decides when
 * those commands are stored and replayed.
 */
package ru.zalvilor.app.ui.shop.basket.mvp

import ru.zalvilor.app.domain.events_announce.MessageBasket
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.ui.common.CommandViewState

/**
 * Moxy finds a view's state class by this exact name, the interface name followed by $$State, so
 * it must stay as written.
 */
class `BasketMvp$$State` : CommandViewState<BasketMvp>(), BasketMvp {
    override fun onLoadBasket(items: List<BasketItem>) = command("onLoadBasket") { it.onLoadBasket(items) }
    override fun onError() = command("onError") { it.onError() }
    override fun shopRecomendedLoaded(product: List<ShopItem>) = command("shopRecomendedLoaded") { it.shopRecomendedLoaded(product) }
    override fun onLoadLoyality(loyalityResponse: LoyalityResponse) = command("onLoadLoyality") { it.onLoadLoyality(loyalityResponse) }
    override fun onErrorLoadLoyality() = command("onErrorLoadLoyality") { it.onErrorLoadLoyality() }
    override fun onLoadMessageBasket(items: List<MessageBasket>) = command("onLoadMessageBasket") { it.onLoadMessageBasket(items) }
    override fun saveShopSessionId(sessionId: String) = command("saveShopSessionId") { it.saveShopSessionId(sessionId) }
    override fun checkOrderInfo(orderResponse: OrderResponse) = command("checkOrderInfo") { it.checkOrderInfo(orderResponse) }
}
