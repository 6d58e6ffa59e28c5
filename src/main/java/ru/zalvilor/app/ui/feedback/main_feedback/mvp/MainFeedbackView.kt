/*
 * Callbacks the presenter sends to the history screen: a loaded list, or a failure with no
 * details.
 */
package ru.zalvilor.app.ui.feedback.main_feedback.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.ui.feedback.Adapters.FeedBackItem

interface MainFeedbackView : MvpView {
    fun onLoadFeedbackHistory(items: List<FeedBackItem>)

    fun onErrorLoadFeedbackHistory()
}
