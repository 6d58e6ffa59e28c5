package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TwitterPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new `TwitterMvpView$$State` on each call, so no instance is shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TwitterMvpView$$State`()
    }
}
