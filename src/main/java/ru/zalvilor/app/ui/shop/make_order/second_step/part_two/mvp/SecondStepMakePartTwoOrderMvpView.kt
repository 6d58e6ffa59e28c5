/*
 * Declares the callbacks the presenter sends to this order screen: loaded delivery methods, order
 * responses, the JSON from getPvz, and several separate error signals.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_two.mvp

import com.arellomobile.mvp.MvpView
import com.google.gson.JsonObject
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.OrderResponse

interface SecondStepMakePartTwoOrderMvpView : MvpView {

    fun onLoadDeliveryMethods(list: MutableList<DeliveryResponse>)

    fun checkOrderInfo(response: OrderResponse)

    fun onLoadField(response: OrderResponse)

    fun onError()

    fun onErrorDelivery()

    fun onErrorLoadField()

    fun onLoadPvzJson(json: JsonObject)

    fun onLoadPvzJsonError()

}
