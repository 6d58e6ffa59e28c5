/*
 * Dialog-independent effects for the basket screen: navigating back, or moving on with an order id
 * and payment URL.
 */
package ru.zalvilor.app.ui.food.food_basket.mvp

sealed class Effect {
    sealed class Navigation : Effect() {
        object Back : Effect()
        data class ToFoodCreated(val orderId: Int, val payUrl: String) : Effect()
    }
}
