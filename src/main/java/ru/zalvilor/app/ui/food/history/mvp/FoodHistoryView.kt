/*
 * Moxy view callbacks for history: one delivers the loaded orders, the other the failure.
 */
package ru.zalvilor.app.ui.food.history.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.food.OrderList

interface FoodHistoryView : MvpView {

    fun loadHistoryOrderList(orderList: List<OrderList>)
    fun errorLoadHistoryOrderList(error: Throwable)

}
