/*
 * Handles one-off basket effects for BasketFragment. A SaveShopSessionId effect passes its session
 * id to the fragment, and every other effect is ignored.
 */
package ru.zalvilor.app.ui.shop.basket

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.shop.basket.mvp.BasketEffect

internal class BasketEffectCollector(private val fragment: BasketFragment) : FlowCollector<BasketEffect> {
    override suspend fun emit(value: BasketEffect) {
        when (value) {
            is BasketEffect.SaveShopSessionId -> {
                fragment.saveShopSessionId(value.sessionId)
            }
            else -> {}
        }
    }
}
