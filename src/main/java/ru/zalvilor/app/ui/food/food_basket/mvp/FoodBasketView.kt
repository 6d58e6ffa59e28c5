/*
 * Callbacks the basket presenter sends to its view, one success/error pair each for loading the
 * cart, updating it and creating an order.
 */
package ru.zalvilor.app.ui.food.food_basket.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.Order

interface FoodBasketView : MvpView {

    fun onLoadCart(cart : List<FoodCartItem>)

    fun onLoadCartError()

    fun onUpdateCartError()

    fun onUpdateCartSuccess(cart : List<FoodCartItem>)

    fun onCreateOrderError()

    fun onCreateOrderSuccess(order : Order)
}
