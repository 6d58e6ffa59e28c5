/*
 * Callbacks the order-creation screen implements, covering cart, order creation, price, Avancard
 * points and order info, with matching error callbacks for most.
 */
package ru.zalvilor.app.ui.food.create_food_order.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.Order
import ru.zalvilor.app.domain.food.OrderInfo
import ru.zalvilor.app.domain.profile.UserInfo

interface CreateFoodOrderView : MvpView {

    fun onLoadCart(list: List<FoodCartItem>)

    fun onLoadCartError()

    fun onCreateOrderError()

    fun onCreateOrderSuccess(order: Order)

    fun onLoadPrice(summ: Int, summDiscount: Int)

    fun onLoadAvancardPoints(userInfo: UserInfo)

    fun onErrorLoadAvancardPoints()

    /**
     * Carries no data, unlike onLoadAvancardPoints, which passes the whole UserInfo.
     */
    fun onSuccessAvancardPointsApplyed()

    fun onErrorAvancardPointsApplyed()

    fun onLoadOrderInfo(orderInfo: OrderInfo)
}
