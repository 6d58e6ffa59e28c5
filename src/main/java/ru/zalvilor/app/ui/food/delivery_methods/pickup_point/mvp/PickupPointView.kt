/*
 * Declares the callbacks a screen implements to receive pickup points grouped by floor, a loading
 * error, or the order list.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPointFloorSectionContainer

interface PickupPointView: MvpView {
    fun onLoadPickupPoints(list: ArrayList<PickupPointFloorSectionContainer>)
    fun onErrorLoadPickupPoints()
    fun onLoadOrderList(orderList: List<OrderList>)
}
