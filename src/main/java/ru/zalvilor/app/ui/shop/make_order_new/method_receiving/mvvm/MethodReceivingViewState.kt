/*
 * Screen state for choosing how an order is received: a loading state for city data and one for a
 * region suggestion paired with a string.
 */
package ru.zalvilor.app.ui.shop.make_order_new.method_receiving.mvvm

import ru.zalvilor.app.domain.shop.make_order.CitiesResponseShop
import ru.zalvilor.app.domain.shop.make_order.RegionResponse
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class MethodReceivingViewState(
    val citiesState: DataState<CitiesResponseShop>,
    val regionSuggestionState: DataState<Pair<String, RegionResponse>>
)
