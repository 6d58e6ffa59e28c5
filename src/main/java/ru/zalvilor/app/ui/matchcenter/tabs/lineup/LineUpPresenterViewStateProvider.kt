/*
 * Supplies a new LineUpView$$State instance as the view state object used by the Moxy view-state
 * machinery.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LineUpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `LineUpView$$State`()
}
