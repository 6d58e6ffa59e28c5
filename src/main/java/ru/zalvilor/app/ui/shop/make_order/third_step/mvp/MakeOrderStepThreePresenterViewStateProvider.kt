/*
 * Gives Moxy the view state for MakeOrderStepThreePresenter, creating a new
 * MakeOrderStepThreeMvpView$$State on each call.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MakeOrderStepThreePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MakeOrderStepThreeMvpView$$State`()
    }
}
