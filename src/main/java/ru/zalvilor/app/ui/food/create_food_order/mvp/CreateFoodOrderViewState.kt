/*
 * Immutable screen state: order info as a DataState, plus the pick-up point, null until it is
 * loaded.
 */
package ru.zalvilor.app.ui.food.create_food_order.mvp

import ru.zalvilor.app.domain.food.OrderInfo
import ru.zalvilor.app.repository.FoodPickUpPointInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class CreateFoodOrderViewState(
    val orderInfo: DataState<OrderInfo>,
    val pickUpPointInfo: FoodPickUpPointInfo?
)
