package ru.zalvilor.app.ui.shop.shop_redirect.mvvm

import ru.zalvilor.app.domain.shop.GetProductIdFromUrlResponse
import ru.zalvilor.app.ui.main_page.mvp.DataState

/**
 * ShopRedirect View State
 *
 * @param productResponse ответ с информацией о товаре
 */
data class ShopRedirectViewState(
    val productResponse: DataState<GetProductIdFromUrlResponse>
)
