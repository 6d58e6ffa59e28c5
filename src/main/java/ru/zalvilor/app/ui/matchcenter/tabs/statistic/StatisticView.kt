/*
 * Contract the statistic presenter calls: deliver the loaded items, report a failure and toggle
 * the loading progress.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.statistic.StatisticItem

interface StatisticView : MvpView {

    fun statisticLoaded(statisticItems: List<StatisticItem>)

    fun error()

    fun progress(inProgress: Boolean)

}
