/*
 * Lists the calls a presenter makes on the orders screen: shop token, error, loaded orders and an
 * empty result.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.order.Order

interface OrderMvpView : MvpView {
    fun onSaveShopToken(token: String)
    fun onError()
    fun onLoadOrders(orders: List<Order>)
    fun showNoData()
}
