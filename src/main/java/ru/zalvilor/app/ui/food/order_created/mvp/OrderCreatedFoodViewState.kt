/*
 * Holds the order-created screen state: the order's load status and the pick-up point, which may
 * be null.
 */
package ru.zalvilor.app.ui.food.order_created.mvp

import ru.zalvilor.app.domain.food.OrderInfo
import ru.zalvilor.app.repository.FoodPickUpPointInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class OrderCreatedFoodViewState(
    val orderInfo: DataState<OrderInfo>,
    val pickUpPointInfo: FoodPickUpPointInfo?
)
