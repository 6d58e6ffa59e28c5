/*
 * Callbacks a view implements to receive a loaded order or failure.
 */
package ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.order.OrderWrapper

interface AttributesDetailMvpView : MvpView {

    fun onLoadOrder(order: OrderWrapper)

    fun onError()
}
