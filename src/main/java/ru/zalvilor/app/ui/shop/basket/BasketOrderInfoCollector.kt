/*
 * Drives the loader from order-info states. Loading shows it only before the basket's first
 * success. Success checks the order info and then hides it. Error only hides it.
 */
package ru.zalvilor.app.ui.shop.basket

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.ui.main_page.mvp.DataState

internal class BasketOrderInfoCollector(private val fragment: BasketFragment) : FlowCollector<DataState<OrderResponse>> {
    override suspend fun emit(value: DataState<OrderResponse>) {
        when (value) {
            is DataState.Success -> {
                fragment.checkOrderInfo(value.data)
                fragment.showLoading(false)
            }
            is DataState.Loading -> {
                // After BasketItemsCollector has had a success, reloads no longer show the loader.
                if (fragment.isFirstLoading) {
                    fragment.showLoading(true)
                }
            }
            is DataState.Error -> {
                fragment.showLoading(false)
            }
            else -> {}
        }
    }
}
