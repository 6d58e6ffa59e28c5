/*
 * Contract for a view that shows pages of StatisticItem.TwitterMessage with a last-page flag and
 * toggles progress and error; AddToEndStrategy queues every call for replay in order.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.zalvilor.app.domain.statistic.StatisticItem

interface TwitterMvpView : MvpView {
    @StateStrategyType(value = AddToEndStrategy::class)
    fun dataLoaded(list: List<StatisticItem.TwitterMessage>, isLastPage: Boolean)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun inProgress(show: Boolean)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun showError(show: Boolean)
}
