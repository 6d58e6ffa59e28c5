/*
 * The one side effect the basket screen can emit: saving a shop session id.
 */
package ru.zalvilor.app.ui.shop.basket.mvp

sealed class BasketEffect {
    data class SaveShopSessionId(val sessionId: String) : BasketEffect()
}
