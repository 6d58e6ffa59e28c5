/*
 * Gives Moxy a new FoodBasketView$$State on every getViewState call, for FoodBasketPresenter's
 * view commands.
 */
package ru.zalvilor.app.ui.food.food_basket.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `FoodBasketPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FoodBasketView$$State`()
    }
}
