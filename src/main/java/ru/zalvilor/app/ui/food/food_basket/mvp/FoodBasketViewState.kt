/*
 * A snapshot of the basket screen: cart and order loading states, plus optional pick-up and
 * on-site delivery info, both null by default.
 */
package ru.zalvilor.app.ui.food.food_basket.mvp

import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.Order
import ru.zalvilor.app.repository.FoodOnSiteDeliveryInfo
import ru.zalvilor.app.repository.FoodPickUpPointInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class FoodBasketViewState(
    val cartState : DataState<List<FoodCartItem>>,
    val orderState : DataState<Order>,
    val pickUpPointInfo : FoodPickUpPointInfo? = null,
    val onSiteDeliveryInfo : FoodOnSiteDeliveryInfo? = null
)
