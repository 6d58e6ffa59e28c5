/*
 * Gives Moxy a new MatchesMvpView$$State whenever MatchesPresenter needs its viewState.
 */
package ru.zalvilor.app.ui.tournament.matches.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MatchesPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> = `MatchesMvpView$$State`()
}
