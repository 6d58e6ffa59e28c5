/*
 * A Moxy view state sits between AskQuestionPresenter and the attached dialogs. Each call records
 * a command, forwards it to every attached view, and then marks the command applied. Because both
 * commands use AddToEndStrategy, results issued while no view is attached remain queued for a view
 * that attaches later.
 */
package ru.zalvilor.app.ui.askquestiondialog

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `AskQuestionMvpView$$State`() : MvpViewState<AskQuestionMvpView>(), AskQuestionMvpView {
    override fun onSuccessSendQuestion() {
        val viewCommand = OnSuccessSendQuestionCommand()
        mViewCommands.beforeApply(viewCommand)
        // Returning before afterApply leaves the queued command in place, so a dialog that
        // attaches later still receives it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onSuccessSendQuestion()
        }
        mViewCommands.afterApply(viewCommand)

    }

    override fun onError() {
        val viewCommand = OnErrorCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onError()
        }
        mViewCommands.afterApply(viewCommand)

    }

    /**
     * AddToEndStrategy appends each command to the queue, so every result is kept rather than
     * replacing earlier ones.
     */
    inner class OnSuccessSendQuestionCommand : ViewCommand<AskQuestionMvpView>("onSuccessSendQuestion", AddToEndStrategy::class.java) {
        override fun apply(mvpView: AskQuestionMvpView) {
            mvpView.onSuccessSendQuestion()
        }
    }

    inner class OnErrorCommand : ViewCommand<AskQuestionMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: AskQuestionMvpView) {
            mvpView.onError()
        }
    }

}
