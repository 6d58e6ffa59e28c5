/*
 * Supplies the Moxy view state for this presenter: each getViewState call builds a new
 * ThirdStepMakeOrderFinalMvpView$$State instance.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step_v2

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ThirdStepMakeOrderFinalPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ThirdStepMakeOrderFinalMvpView$$State`()
    }
}
