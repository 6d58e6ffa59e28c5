/*
 * Stands between the presenter and any attached LineUpView. Each call is wrapped in a command,
 * handed to the command queue, then forwarded to every attached view. All three commands use
 * AddToEndStrategy, so the queue keeps every call in order. A view that attaches later receives
 * the same sequence, for example progress(true), stateLoaded(items), progress(false).
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `LineUpView$$State` : MvpViewState<LineUpView>(), LineUpView {

    override fun stateLoaded(lineUpItems: List<LineUpPresenter.LineUpItem>) {
        val command = StateLoadedCommand(lineUpItems)
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns after queuing, so the command waits for replay
        // and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.stateLoaded(lineUpItems)
        }

        mViewCommands.afterApply(command)
    }

    override fun progress(inProgress: Boolean) {
        val command = ProgressCommand(inProgress)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.progress(inProgress)
        }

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

    /**
     * Holds the list reference given to stateLoaded and replays it unchanged to views that attach
     * later.
     */
    inner class StateLoadedCommand(val lineUpItems: List<LineUpPresenter.LineUpItem>) :
            ViewCommand<LineUpView>("stateLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: LineUpView) {
            mvpView.stateLoaded(lineUpItems)
        }
    }

    inner class ProgressCommand(val inProgress: Boolean) :
            ViewCommand<LineUpView>("progress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: LineUpView) {
            mvpView.progress(inProgress)
        }

    }

    inner class ErrorCommand : ViewCommand<LineUpView>("error", AddToEndStrategy::class.java) {
        override fun apply(mvpView: LineUpView) {
            mvpView.error()
        }

    }
}
