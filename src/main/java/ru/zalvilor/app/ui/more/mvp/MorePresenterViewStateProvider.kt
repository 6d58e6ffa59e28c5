/*
 * Supplies Moxy with a new MoreMvpView$$State instance as the view state used for MorePresenter.
 */
package ru.zalvilor.app.ui.more.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MorePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MoreMvpView$$State`()
    }

}
