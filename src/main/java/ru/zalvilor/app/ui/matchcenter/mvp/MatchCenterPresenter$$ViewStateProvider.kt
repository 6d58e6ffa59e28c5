/*
 * Gives the Moxy framework a new MatchCenterView$$State each time a view state is requested for
 * MatchCenterPresenter.
 */
package ru.zalvilor.app.ui.matchcenter.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MatchCenterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MatchCenterView$$State`()
}
