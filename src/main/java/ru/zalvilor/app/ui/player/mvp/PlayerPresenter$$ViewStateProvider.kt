/*
 * Supplies a new PlayerMvpView$$State each time it is asked, which gives the presenter its
 * recording view state.
 */
package ru.zalvilor.app.ui.player.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PlayerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PlayerMvpView$$State`()
    }
}
