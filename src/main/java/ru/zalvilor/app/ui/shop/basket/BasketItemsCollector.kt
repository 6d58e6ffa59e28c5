/*
 * Applies basket loading states to BasketFragment. A success clears the first-load flag and shows
 * the items. An error hides the loader and, only for "401", shows an empty basket.
 */
package ru.zalvilor.app.ui.shop.basket

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.ui.main_page.mvp.DataState

internal class BasketItemsCollector(private val fragment: BasketFragment) : FlowCollector<DataState<List<BasketItem>>> {
    override suspend fun emit(value: DataState<List<BasketItem>>) {
        when (value) {
            is DataState.Default -> {}
            is DataState.Loading -> {}
            is DataState.Success -> {
                // Once this is false, later order-info Loading states no longer show the loader.
                fragment.isFirstLoading = false
                fragment.onLoadBasket(value.data)
            }
            is DataState.Error -> {
                // An unauthorized request is shown as an empty basket
                if (value.error == "401") {
                    fragment.onLoadBasket(emptyList())
                    // This flag is set on BasketFragment itself, not on this instance, after the
                    // empty list is shown.
                    BasketFragment.emptyBasket = true
                }
                fragment.showLoading(false)
            }
        }
    }
}
