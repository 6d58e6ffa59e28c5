/*
 * Supplies the view state for OrderPresenter: each call builds a new OrderMvpView$$State that
 * queues and replays the view's commands.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `OrderPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `OrderMvpView$$State`()
    }
}
