/*
 * Sits between the presenter and the attached manager views, wrapping each call as a command that
 * is recorded in the command queue and then sent to every attached view. All commands use
 * AddToEndStrategy, so each is appended to the queue and replayed, in order, to a view that
 * attaches later. When no view is attached, the method returns right after beforeApply, so the
 * command is stored but afterApply is not called.
 */
package ru.zalvilor.app.ui.manager.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.management.Fact
import ru.zalvilor.app.domain.management.Manager

open class `ManagerMvpView$$State` : MvpViewState<ManagerMvpView>(), ManagerMvpView {

    override fun showProgress(show: Boolean) {
        val viewCommand = ShowProgressCommand(show)
        mViewCommands.beforeApply(viewCommand)
        // With no view attached, the command stays queued until a view attaches and it is
        // replayed.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(show)
        }
        mViewCommands.afterApply(viewCommand)
    }

    override fun showTrainer() {
        val viewCommand = ShowTrainerCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showTrainer()
        }
        mViewCommands.afterApply(viewCommand)
    }

    override fun showManager(manager: Manager, facts: List<Fact>) {
        val viewCommand = ShowManagerCommand(manager, facts)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showManager(manager, facts)
        }
        mViewCommands.afterApply(viewCommand)
    }

    override fun showError() {
        val viewCommand = ShowErrorCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError()
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Each inner command keeps the arguments of the call and repeats that call on a given view
     * when the queue is replayed. The first constructor argument is the tag naming the method.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<ManagerMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagerMvpView) {
            mvpView.showProgress(show)
        }
    }

    inner class ShowTrainerCommand : ViewCommand<ManagerMvpView>("showTrainer", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagerMvpView) {
            mvpView.showTrainer()
        }
    }

    inner class ShowManagerCommand(val manager: Manager, val facts: List<Fact>) : ViewCommand<ManagerMvpView>("showManager", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagerMvpView) {
            mvpView.showManager(manager, facts)
        }
    }

    inner class ShowErrorCommand : ViewCommand<ManagerMvpView>("showError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ManagerMvpView) {
            mvpView.showError()
        }
    }
}
