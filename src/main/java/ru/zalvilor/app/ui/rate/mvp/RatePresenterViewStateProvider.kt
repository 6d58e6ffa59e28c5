/*
 * Supplies the view state that @InjectViewState on RatePresenter relies on, creating a new
 * RateMvpView$$State on each call.
 */
package ru.zalvilor.app.ui.rate.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `RatePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `RateMvpView$$State`()
}
