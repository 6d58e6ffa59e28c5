/*
 * Sits between the presenter and the fragments. Each view method wraps its call in a command,
 * records the command in mViewCommands, and then calls the same method on every attached view.
 * Recorded commands can later be replayed through apply to views that attach afterwards.
 */
package ru.zalvilor.app.ui.feedback.questiontype.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.ui.feedback.Adapters.QuestionTypeItem

open class `QuestionTypeView$$State`: MvpViewState<QuestionTypeView>(),QuestionTypeView{
    /**
     * AddToEndStrategy appends each command, so every load is kept and replayed in order.
     */
    inner class OnLoadQuestionTypeCommand(val items: List<QuestionTypeItem>): ViewCommand<QuestionTypeView>("onLoadQuestionType", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuestionTypeView) {
            mvpView.onLoadQuestionType(items)
        }
    }

    override fun onLoadQuestionType(items: List<QuestionTypeItem>) {
        val command = OnLoadQuestionTypeCommand(items)
        mViewCommands.beforeApply(command)
        // With no view attached it stops after recording, so the command waits for a view and
        // afterApply is skipped.
        if (mViews == null || mViews.isNullOrEmpty()) return
        for (view in mViews) {
            view.onLoadQuestionType(items)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries no data and follows the same recording pattern and strategy as the load command.
     */
    inner class OnErrorLoadQuestionTypeCommand: ViewCommand<QuestionTypeView>("onErrorLoadQuestionType", AddToEndStrategy::class.java) {
        override fun apply(mvpView: QuestionTypeView) {
            mvpView.onErrorLoadQuestionType()
        }
    }

    override fun onErrorLoadQuestionType() {
        val command = OnErrorLoadQuestionTypeCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isNullOrEmpty()) return
        for (view in mViews) {
            view.onErrorLoadQuestionType()
        }
        mViewCommands.afterApply(command)
    }
}
