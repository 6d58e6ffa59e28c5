/*
 * Sits between the presenter and its views. Each view method wraps the call in a command, records
 * it in the command queue, and then forwards it to every attached view. Both commands use
 * AddToEndStrategy, so every call is appended and later replayed in order to a view that attaches
 * afterwards, such as a recreated fragment.
 */
package ru.zalvilor.app.ui.feedback.main_feedback.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.ui.feedback.Adapters.FeedBackItem

open class `MainFeedbackView$$State` : MvpViewState<MainFeedbackView>(), MainFeedbackView {
    /**
     * Keeps a reference to the list, not a copy, so a replay passes the same list object.
     */
    inner class OnLoadFeedbackHistoryCommand(@JvmField val items: List<FeedBackItem>) :
        ViewCommand<MainFeedbackView>("onLoadFeedbackHistory", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MainFeedbackView) {
            mvpView.onLoadFeedbackHistory(items)
        }
    }

    inner class OnErrorLoadFeedbackHistoryCommand :
        ViewCommand<MainFeedbackView>("onErrorLoadFeedbackHistory", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MainFeedbackView) {
            mvpView.onErrorLoadFeedbackHistory()
        }
    }

    override fun onLoadFeedbackHistory(items: List<FeedBackItem>) {
        val onLoadFeedbackHistoryCommand = OnLoadFeedbackHistoryCommand(items)
        // The command is recorded before checking for views, so a call made while no view is
        // attached is still kept for replay.
        mViewCommands.beforeApply(onLoadFeedbackHistoryCommand)
        // With no views attached, forwarding and afterApply are both skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onLoadFeedbackHistory(items)
        }
        // afterApply runs only after every attached view has received the call.
        mViewCommands.afterApply(onLoadFeedbackHistoryCommand)
    }

    override fun onErrorLoadFeedbackHistory() {
        val onErrorLoadFeedbackHistoryCommand = OnErrorLoadFeedbackHistoryCommand()
        // Recorded first for the same reason as the load command, so a failure also reaches a view
        // that attaches later.
        mViewCommands.beforeApply(onErrorLoadFeedbackHistoryCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onErrorLoadFeedbackHistory()
        }
        mViewCommands.afterApply(onErrorLoadFeedbackHistoryCommand)
    }
}
