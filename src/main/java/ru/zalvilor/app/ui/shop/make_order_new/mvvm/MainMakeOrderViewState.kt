/*
 * State of the main order screen: popular products, which may be null, plus a loading state for
 * the basket items.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class MainMakeOrderViewState (
    val popularProducts: List<ShopItem>?,
    val basketItem: DataState<List<BasketItem>>
)
