/*
 * Supplies the presenter's view state. Each call returns a fresh StatisticView$$State, which
 * records view commands and replays them.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StatisticPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StatisticView$$State`()
    }
}
