/*
 * Callbacks a view implements to receive a loaded order or an error.
 */
package ru.zalvilor.app.ui.shop.make_order.order_end.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.order.OrderWrapper

interface EndOrderMvpView : MvpView {
    fun onLoadOrder(order: OrderWrapper)
    fun onError()
}
