/*
 * Loads and updates the food cart through FoodGateway and hands the result to FoodBasketView. Cart
 * lines whose amount is 0 are dropped before the view sees them. On error, each call notifies the
 * view and then resubscribes through retry(); a null result is also reported as an error.
 * Subscriptions end with the presenter through untilDestroy.
 */
package ru.zalvilor.app.ui.food.food_basket.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.FoodGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.food.UpdateFoodCartItem
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class FoodBasketPresenter : ReactivePresenter<FoodBasketView>(){

    fun updateCartItems(token : String, items : List<UpdateFoodCartItem>) {
        FoodGateway.addCartItems(token, items)
            .asyncQuery()
            .globalReload()
            .doOnError {
                viewState.onUpdateCartError()
            }
            .retry()
            .subscribe {
                if (it != null) {
                    // Example: lines with amounts 2, 0 and 1 reach the view as two lines.
                    viewState.onUpdateCartSuccess(it.filter { it.amount != 0 })
                } else {
                    viewState.onUpdateCartError()
                }
            }
            .untilDestroy()

    }

    fun getCart(token : String) {
        FoodGateway.getCart(token)
            .asyncQuery()
            .globalReload()
            .doOnError {
                viewState.onLoadCartError()
            }
            .retry()
            .subscribe {
                if (it != null) {
                    viewState.onLoadCart(it.filter { it.amount != 0 })
                } else {
                    viewState.onLoadCartError()
                }
            }
            .untilDestroy()
    }

}
