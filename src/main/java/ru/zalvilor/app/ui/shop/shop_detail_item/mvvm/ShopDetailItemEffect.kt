/*
 * One-off events for the detail-item screen, each carrying one value: a session id, a product id,
 * a nullable PodeliHelperResponse, or an error text.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvvm

import ru.zalvilor.app.domain.shop.PodeliHelperResponse

sealed class ShopDetailItemEffect {
    data class SaveShopSessionIdToken(val sessionId:String):ShopDetailItemEffect()
    data class GetProductIdFromUrl(val productId:String):ShopDetailItemEffect()
    data class PodeliResponse(val podeliResponse:PodeliHelperResponse?):ShopDetailItemEffect()
    data class ErrorEditProduct(val error:String):ShopDetailItemEffect()
}
