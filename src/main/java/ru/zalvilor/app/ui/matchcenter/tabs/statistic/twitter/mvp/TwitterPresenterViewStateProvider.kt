package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class TwitterPresenterViewStateProvider : ViewStateProvider() {
    /**
     * Returns a new TwitterMvpViewState on each call, so no instance is shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return TwitterMvpViewState()
    }
}
