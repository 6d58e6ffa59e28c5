/*
 * Routes each screen state to the fragment, basket first, then popular products. A successful
 * basket is shown as given; an error of exactly "401" shows an empty basket, and other errors or
 * states leave the basket untouched.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.MainMakeOrderViewState

class MainMakeOrderUiStateCollector<T>(val fragment: MainMakeOrderFragment) : FlowCollector<MainMakeOrderViewState> {
    override suspend fun emit(value: MainMakeOrderViewState) {
        when (val basketItem: DataState<List<BasketItem>> = value.basketItem) {
            is DataState.Success -> {
                fragment.onLoadBasket(basketItem.data)
            }
            is DataState.Error -> {
                // An unauthorized user is shown an empty basket
                if (basketItem.error == "401") {
                    fragment.onLoadBasket(listOf())
                }
            }
            else -> {}
        }
        // Popular products are passed on whatever the basket state, but only when non-null.
        if (value.popularProducts != null) {
            fragment.onLoadPopularProducts(value.popularProducts)
        }
    }

}
