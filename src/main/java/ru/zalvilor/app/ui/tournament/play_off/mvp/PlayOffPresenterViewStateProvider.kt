/*
 * Supplies the presenter's view state: each getViewState call returns a new PlayOffMvpView$$State
 * instance.
 */
package ru.zalvilor.app.ui.tournament.play_off.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PlayOffPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `PlayOffMvpView$$State`()
}
