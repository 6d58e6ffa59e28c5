/*
 * Supplies Moxy with the view-state object for FoodPresenter, returning a new FoodView$$State on
 * each getViewState call.
 */
package ru.zalvilor.app.ui.food.main_food.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `FoodPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FoodView$$State`()
    }
}
