/*
 * Moxy-style view contract through which a presenter toggles the progress and empty views, shows
 * one division's table or reports an error.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.tournament.Division

interface StandingStatisticsMvpView : MvpView {
    fun showProgress(show: Boolean)
    fun showList(division: Division)
    fun showError()
    fun showEmptyListView(show: Boolean)
}
