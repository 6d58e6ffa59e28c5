/*
 * Supplies Moxy with the view state for EndOrderPresenter, creating a new EndOrderMvpView$$State
 * on every getViewState call.
 */
package ru.zalvilor.app.ui.shop.make_order.order_end.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `EndOrderPresenter$$ViewStateProvider` :ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> {
        return `EndOrderMvpView$$State`()
    }
}
