/*
 * Stands in for StatisticView between presenter and fragment. Each view call becomes a command
 * that is recorded under Moxy's AddToEndStrategy and then forwarded to every attached view.
 * Because the commands are recorded, a view that attaches later, for example after rotation,
 * receives the same sequence of loads, errors and progress changes in their original order.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.statistic.StatisticItem

class `StatisticView$$State` : MvpViewState<StatisticView>(), StatisticView {

    override fun statisticLoaded(statisticItems: List<StatisticItem>) {
        val command =
            StatisticLoadedCommand(
                statisticItems
            )
        // The command is recorded before any view is checked, so it is kept even when nothing is
        // attached.
        mViewCommands.beforeApply(command)

        // With no views attached, the command is only queued and is replayed on the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.statisticLoaded(statisticItems)
        }

        // Runs the strategy's post-apply hook. Under AddToEndStrategy the command stays in the
        // queue.
        mViewCommands.afterApply(command)
    }

    override fun error() {
        val command = ErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.error()
        }

        mViewCommands.afterApply(command)
    }

    override fun progress(inProgress: Boolean) {
        val command =
            ProgressCommand(
                inProgress
            )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.progress(inProgress)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the list it was created with, and that list is passed again on every replay.
     */
    inner class StatisticLoadedCommand(val statisticItems: List<StatisticItem>) :
        ViewCommand<StatisticView>(
            "statisticLoaded",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: StatisticView) {
            mvpView.statisticLoaded(
                statisticItems
            )
        }
    }

    inner class ErrorCommand : ViewCommand<StatisticView>("error", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StatisticView) {
            mvpView.error()
        }
    }

    inner class ProgressCommand(val inProgress: Boolean) :
        ViewCommand<StatisticView>("progress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: StatisticView) {
            mvpView.progress(
                inProgress
            )
        }
    }
}
