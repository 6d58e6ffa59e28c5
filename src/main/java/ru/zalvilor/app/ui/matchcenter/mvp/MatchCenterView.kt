/*
 * Lists the calls MatchCenterPresenter makes on its screen. Moxy routes them through
 * MatchCenterView$$State, which records them and replays them to views as they attach.
 */
package ru.zalvilor.app.ui.matchcenter.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.games.Game

interface MatchCenterView : MvpView {
    fun showError()
    fun showProgress(show: Boolean)
    fun showVideoCast()
    fun showBuyTicketScreen()
    fun showCountdown(countdown: MatchCenterPresenter.Countdown)
    fun initShowVideoCast(name: String, link: String)
    fun hideShowVideoCast()
    fun updateGame(game: Game)
    fun gameIsPast()
    fun gameIsFeature()
    fun gameIsNow()
}
