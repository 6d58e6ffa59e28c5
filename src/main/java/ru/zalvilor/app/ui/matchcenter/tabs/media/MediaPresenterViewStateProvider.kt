/*
 * Hands the MVP library a new MediaView$$State each time a view state for MediaPresenter is
 * requested.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.media

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `MediaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MediaView$$State`()
    }
}
