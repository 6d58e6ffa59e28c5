/*
 * Callbacks the order detail presenter uses to report either a loaded order or a failure.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.order.OrderWrapper

interface OrderDetailMvp : MvpView {

    fun onLoadOrder(order: OrderWrapper)
    fun onError()

}
