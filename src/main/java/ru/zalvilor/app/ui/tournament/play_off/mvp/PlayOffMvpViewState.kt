/*
 * Implements the view contract by turning each call into a command object and forwarding it to
 * every attached view. The parent MvpViewState keeps the attached views in mViews and the command
 * queue in mViewCommands. Each method queues its command before applying it directly, so a view
 * that attaches later still gets the call when the queue is replayed. Every command uses
 * AddToEndStrategy, so calls build up in the order they were made and none replaces an earlier
 * one.
 */
package ru.zalvilor.app.ui.tournament.play_off.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.common.recycler_view.IBaseListItem

class `PlayOffMvpView$$State` : MvpViewState<PlayOffMvpView>(), PlayOffMvpView {

    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        // With no view attached, the command is only queued, and the early return also skips
        // afterApply.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showProgress(show)
        }

        // afterApply runs only after every current view has handled the call.
        mViewCommands.afterApply(command)
    }

    override fun showError() {
        val command = ShowErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError()
        }

        mViewCommands.afterApply(command)
    }

    override fun showList(list: List<IBaseListItem>) {
        val command = ShowListCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showList(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyListView(show: Boolean) {
        val command = ShowEmptyListViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showEmptyListView(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Stores the flag so that a replay passes the same value; the string given to ViewCommand is
     * the command's tag.
     */
    inner class ShowProgressCommand(val show: Boolean)
        : ViewCommand<PlayOffMvpView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(mvpView: PlayOffMvpView) {
            mvpView.showProgress(show)
        }
    }

    inner class ShowErrorCommand
        : ViewCommand<PlayOffMvpView>("showError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: PlayOffMvpView) {
            mvpView.showError()
        }
    }

    /**
     * Keeps the list reference it was given, so a replay shows that same list object.
     */
    inner class ShowListCommand(val list: List<IBaseListItem>)
        : ViewCommand<PlayOffMvpView>("showList", AddToEndStrategy::class.java) {

        override fun apply(mvpView: PlayOffMvpView) {
            mvpView.showList(list)
        }
    }

    inner class ShowEmptyListViewCommand(val show: Boolean)
        : ViewCommand<PlayOffMvpView>("showEmptyListView", AddToEndStrategy::class.java) {

        override fun apply(mvpView: PlayOffMvpView) {
            mvpView.showEmptyListView(show)
        }
    }
}
