/*
 * Supplies the presenter's view state: each getViewState call returns a new queuing, forwarding
 * SecondStepMakePartTwoOrderMvpView$$State.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.part_two.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SecondStepMakePartTwoOrderPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SecondStepMakePartTwoOrderMvpView$$State`()
    }

}
