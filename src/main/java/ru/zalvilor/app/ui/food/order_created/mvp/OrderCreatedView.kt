/*
 * Callbacks a view implements to receive a loaded order or a load failure.
 */
package ru.zalvilor.app.ui.food.order_created.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.food.OrderInfo

interface OrderCreatedView : MvpView {

    fun onLoadOrder(orderInfo: OrderInfo)

    fun onErrorLoadOrder()

}
