/*
 * Gives Moxy a new NewsMvpView$$State each time NewsPresenter's view state is requested.
 */
package ru.zalvilor.app.ui.news_fragment.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `NewsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NewsMvpView$$State`()
    }
}
