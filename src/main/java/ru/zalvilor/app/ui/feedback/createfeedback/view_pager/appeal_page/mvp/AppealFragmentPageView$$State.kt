/*
 * Stands between the presenter and its views. Each view method records a command in the command
 * queue, forwards the call to every attached view, and then marks the command as applied. All
 * three commands use AddToEndStrategy, so each call is appended to the history and replayed in
 * call order to views that attach later.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `AppealFragmentPageView$$State` : MvpViewState<AppealFragmentPageView>(),AppealFragmentPageView {

    override fun sendAppeal() {
        val viewCommand = SendAppealCommand()
        // beforeApply runs first so the command is kept even when no view is attached. The early
        // return then skips afterApply, and the call waits in the queue until a view attaches.
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.sendAppeal()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class SendAppealCommand : ViewCommand<AppealFragmentPageView>(
        "sendAppeal", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AppealFragmentPageView) {
            mvpView.sendAppeal()
        }
    }

    override fun loadContactData(contacts: Array<String>) {
        val viewCommand = LoadContactDataCommand(contacts)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.loadContactData(contacts)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Holds the array reference, so a replay passes the same contacts that the first call
     * received.
     */
    inner class LoadContactDataCommand(val contacts: Array<String>) : ViewCommand<AppealFragmentPageView>(
        "loadContactData", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AppealFragmentPageView) {
            mvpView.loadContactData(contacts)
        }
    }

    override fun onError() {
        val viewCommand = OnErrorCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onError()
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class OnErrorCommand : ViewCommand<AppealFragmentPageView>(
        "onError", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: AppealFragmentPageView) {
            mvpView.onError()
        }
    }

}
