/*
 * Declares the callbacks a view implements to receive loaded orders or an error.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.order.Order

interface OrderAttributesMvpView : MvpView {

    fun onLoadOrdersAttributes(items: List<Order>)

    fun onError()
}
