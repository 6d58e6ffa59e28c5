/*
 * Each getViewState call builds a new OrderDetailMvp$$State. Moxy finds this provider by its class
 * name when it sets up OrderDetailPresenter's view state.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `OrderDetailPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `OrderDetailMvp$$State`()

}
