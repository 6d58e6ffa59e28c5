/*
 * Implements FoodBasketView for a CommandViewState. Each of its six calls is handed to command
 * under the method's own name, as an action that makes the same call on a view, with the argument
 * captured unchanged.
 */
package ru.zalvilor.app.ui.food.food_basket.mvp

import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.Order
import ru.zalvilor.app.ui.common.CommandViewState

class `FoodBasketView$$State` : CommandViewState<FoodBasketView>(), FoodBasketView {
    override fun onLoadCart(cart: List<FoodCartItem>) = command("onLoadCart") { it.onLoadCart(cart) }
    override fun onLoadCartError() = command("onLoadCartError") { it.onLoadCartError() }
    override fun onUpdateCartError() = command("onUpdateCartError") { it.onUpdateCartError() }
    override fun onUpdateCartSuccess(cart: List<FoodCartItem>) = command("onUpdateCartSuccess") { it.onUpdateCartSuccess(cart) }
    override fun onCreateOrderError() = command("onCreateOrderError") { it.onCreateOrderError() }
    override fun onCreateOrderSuccess(order: Order) = command("onCreateOrderSuccess") { it.onCreateOrderSuccess(order) }
}
