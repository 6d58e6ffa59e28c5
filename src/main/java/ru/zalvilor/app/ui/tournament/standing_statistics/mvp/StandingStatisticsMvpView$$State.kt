/*
 * Records the standings view's calls, the progress and empty-list toggles, the loaded division and
 * errors, as commands named after each method, which CommandViewState replays on the real view.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics.mvp

import ru.zalvilor.app.domain.tournament.Division
import ru.zalvilor.app.ui.common.CommandViewState

class `StandingStatisticsMvpView$$State` : CommandViewState<StandingStatisticsMvpView>(), StandingStatisticsMvpView {
    override fun showProgress(show: Boolean) = command("showProgress") { it.showProgress(show) }
    override fun showList(division: Division) = command("showList") { it.showList(division) }
    override fun showError() = command("showError") { it.showError() }
    override fun showEmptyListView(show: Boolean) = command("showEmptyListView") { it.showEmptyListView(show) }
}
