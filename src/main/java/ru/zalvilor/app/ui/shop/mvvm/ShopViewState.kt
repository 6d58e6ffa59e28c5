/*
 * Groups the shop page's pieces, each in its own DataState, so products, catalogs, banners,
 * basket, certificate info and page visibility each hold a separate state.
 */
package ru.zalvilor.app.ui.shop.mvvm

import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopCertificateResponse
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ShopViewState(
    val recommendedProducts: DataState<List<ShopItem>>,
    val catalogs: DataState<List<Catalog>>,
    val shopBanners: DataState<List<Event>>,
    val basket: DataState<List<BasketItem>>,
    val certificateInfo: DataState<ShopCertificateResponse>,
    val isShowPage: DataState<Boolean>
)
