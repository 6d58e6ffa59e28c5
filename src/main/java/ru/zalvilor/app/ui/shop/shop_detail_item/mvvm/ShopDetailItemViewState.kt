/*
 * Snapshot of the detail-item screen state. The item paired with a string list, the basket and the
 * custom parameters each carry their own DataState, and the recommendations list may be null.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvvm

import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.custom.CustomResponse
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ShopDetailItemViewState(
    val item: DataState<Pair<DetailShopItem, List<String>>>,
    val basket: DataState<List<BasketItem>>,
    val customParameters: DataState<CustomResponse>,
    val recommendedProducts: List<ShopItem>?
)
