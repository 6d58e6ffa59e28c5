package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.statistic.StatisticItem

class `TwitterMvpView$$State` : MvpViewState<TwitterMvpView>(), TwitterMvpView {

    override fun dataLoaded(list: MutableList<StatisticItem.TwitterMessage>, isLastPage: Boolean) {
        val command = DataLoadedCommand(list, isLastPage)
        // beforeApply records the command before the no-view check, so a call made while no view
        // is attached is still kept for later replay.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.dataLoaded(list, isLastPage)
        }
        // Reached only when at least one view received the call; the early return skips
        // afterApply.
        mViewCommands.afterApply(command)
    }


    /**
     * Stores the caller's list reference, not a copy, and replays that same list with its
     * isLastPage flag.
     */
    inner class DataLoadedCommand  (val list: MutableList<StatisticItem.TwitterMessage>,val isLastPage: Boolean) :
            ViewCommand<TwitterMvpView>("dataLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: TwitterMvpView) {
            view.dataLoaded(list, isLastPage)
        }

    }

    override fun inProgress(show: Boolean) {
        val command = InProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.inProgress(show)
        }
        mViewCommands.afterApply(command)
    }


    inner class InProgressCommand  (val show: Boolean) :
            ViewCommand<TwitterMvpView>("inProgress", AddToEndStrategy::class.java) {
        override fun apply(view: TwitterMvpView) {
            view.inProgress(show)
        }

    }

    override fun showError(show: Boolean) {
        val command = ShowErrorCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(show)
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowErrorCommand  (val show: Boolean) :
            ViewCommand<TwitterMvpView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: TwitterMvpView) {
            view.showError(show)
        }

    }

}
