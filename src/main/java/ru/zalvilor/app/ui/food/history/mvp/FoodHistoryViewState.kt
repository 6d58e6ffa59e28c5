/*
 * Immutable screen state pairing the order list load state with the cash station id.
 */
package ru.zalvilor.app.ui.food.history.mvp

import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class FoodHistoryViewState(
    val orderList: DataState<List<OrderList>>,
    val cashStationId: Int,
)
