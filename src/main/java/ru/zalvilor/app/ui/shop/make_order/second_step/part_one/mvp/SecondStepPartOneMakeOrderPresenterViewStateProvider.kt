/*
 * Gives the presenter its view state: each call to getViewState returns a new queued state object
 * for SecondStepPartOneMakeOrderMvpView.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_one.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SecondStepPartOneMakeOrderPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SecondStepPartOneMakeOrderMvpView$$State`()
    }
}
