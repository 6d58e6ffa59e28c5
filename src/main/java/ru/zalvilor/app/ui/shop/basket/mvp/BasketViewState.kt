/*
 * Basket screen data: popular products, which may be null, and the basket messages, which may not.
 */
package ru.zalvilor.app.ui.shop.basket.mvp

import ru.zalvilor.app.domain.events_announce.MessageBasket
import ru.zalvilor.app.domain.shop.ShopItem

data class BasketViewState(
    val popularProducts: List<ShopItem>?,
    val messages: List<MessageBasket>
)
