/*
 * Passes each view state's parts to BasketFragment. Messages go only when the list is non-empty,
 * and popular products only when they are not null.
 */
package ru.zalvilor.app.ui.shop.basket

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.shop.basket.mvp.BasketViewState

internal class BasketUiStateCollector(private val fragment: BasketFragment) : FlowCollector<BasketViewState> {
    override suspend fun emit(value: BasketViewState) {
        if (value.messages.isNotEmpty()) {
            fragment.onLoadMessageBasket(value.messages)
        }
        value.popularProducts?.let {
            fragment.shopRecomendedLoaded(it)
        }
    }
}
