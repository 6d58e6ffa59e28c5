/*
 * Lets a presenter deliver a loaded history order, or its load error, to the view.
 */
package ru.zalvilor.app.ui.food.history.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.food.OrderList

interface FoodHistoryOrderInfoView: MvpView {
    fun loadHistoryOrder(order: OrderList)
    fun errorLoadHistoryOrder(error: Throwable)
}
