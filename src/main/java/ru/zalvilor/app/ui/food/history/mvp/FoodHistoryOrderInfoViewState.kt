/*
 * Immutable snapshot of the order screen: order load status, cash station id and optional user
 * info.
 */
package ru.zalvilor.app.ui.food.history.mvp

import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.repository.UserInfoPreferences
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class FoodHistoryOrderInfoViewState(
    val order: DataState<OrderList>,
    val cashStationId: Int,
    val userInfo: UserInfoPreferences?
)
