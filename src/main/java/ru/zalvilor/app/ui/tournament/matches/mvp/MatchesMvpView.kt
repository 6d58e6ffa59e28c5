/*
 * Lists the screen operations that MatchesPresenter drives through its viewState.
 */
package ru.zalvilor.app.ui.tournament.matches.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.zalvilor.app.domain.games.Game

/**
 * Every call is queued in order, so a view that attaches later replays them all.
 */
@StateStrategyType(AddToEndStrategy::class)

interface MatchesMvpView : MvpView {
    fun showProgress(show: Boolean)
    fun showError()
    fun showList(matches: List<Game>)
    fun showMonth(month: String?)
    fun showEmptyView(show: Boolean)
    fun scrollToPosition(index: Int)
}
