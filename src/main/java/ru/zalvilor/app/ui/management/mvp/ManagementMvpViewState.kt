/*
 * Records each view call as a command and then forwards it to every attached view, so a view that
 * attaches later gets the same calls replayed. Each method builds a command, hands it to the
 * command queue through beforeApply, calls the live views, and then calls afterApply. All five
 * commands use AddToEndStrategy, so each call is appended to the queue in order. For example,
 * showProgress(true) followed by showProgress(false) replays both calls, in that order, to a view
 * that attaches afterwards.
 */
package ru.zalvilor.app.ui.management.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.management.Manager
import ru.zalvilor.app.domain.management.Trainer

/**
 * The presenter's viewState is an instance of this class; the provider below creates it.
 */
class `ManagementMvpView$$State` : MvpViewState<ManagementMvpView>(), ManagementMvpView {
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        // The command is queued before any view check, so a call made while no view is attached is
        // still stored and replayed later.
        mViewCommands.beforeApply(command)

        // With no attached view, the method returns before afterApply, and the queued command
        // waits for the next attach.
        if (mViews.isNullOrEmpty())
            return

        for (view in mViews) {
            view.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError() {
        val command = ShowErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view in mViews) {
            view.showError()
        }

        mViewCommands.afterApply(command)
    }

    override fun showManagement(list: List<Manager>) {
        val command = ShowManagementCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view in mViews) {
            view.showManagement(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTrainers(list: List<Trainer>) {
        val command = ShowTrainersCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view in mViews) {
            view.showTrainers(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyView(show: Boolean) {
        val command = ShowEmptyViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty())
            return

        for (view in mViews) {
            view.showEmptyView(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The string names the view method, and the strategy class decides how this command is placed
     * in the queue.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<ManagementMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagementMvpView) {
            mvpView.showProgress(show)
        }
    }

    inner class ShowErrorCommand: ViewCommand<ManagementMvpView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagementMvpView) {
            mvpView.showError()
        }
    }

    /**
     * Holds the list it was given, so a replay shows the same list and does not reload it.
     */
    inner class ShowManagementCommand(val list: List<Manager>) : ViewCommand<ManagementMvpView>("showManagement", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagementMvpView) {
            mvpView.showManagement(list)
        }
    }

    inner class ShowTrainersCommand(val list: List<Trainer>) : ViewCommand<ManagementMvpView>("showTrainers", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagementMvpView) {
            mvpView.showTrainers(list)
        }
    }

    inner class ShowEmptyViewCommand(val show: Boolean) : ViewCommand<ManagementMvpView>("showEmptyView", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagementMvpView) {
            mvpView.showEmptyView(show)
        }
    }
}
