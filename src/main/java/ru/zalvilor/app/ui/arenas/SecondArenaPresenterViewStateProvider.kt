/*
 * Supplies a new SecondArenaView$$State whenever the MVP library asks for SecondArenaPresenter's
 * view state.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SecondArenaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SecondArenaView$$State`()
}
