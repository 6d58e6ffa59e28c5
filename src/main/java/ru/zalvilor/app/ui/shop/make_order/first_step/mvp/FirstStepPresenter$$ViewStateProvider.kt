/*
 * Builds a new FirstStepMvpView$$State on every getViewState call, which gives the presenter a
 * view state that records its commands.
 */
package ru.zalvilor.app.ui.shop.make_order.first_step.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `FirstStepPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `FirstStepMvpView$$State`()
    }

}
