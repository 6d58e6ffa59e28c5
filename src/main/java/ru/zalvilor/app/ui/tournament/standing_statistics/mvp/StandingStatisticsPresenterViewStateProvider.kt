/*
 * Gives Moxy a new StandingStatisticsMvpView$$State, which records view commands for
 * StandingStatisticsPresenter and replays them to attached views.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StandingStatisticsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StandingStatisticsMvpView$$State`()
    }
}
