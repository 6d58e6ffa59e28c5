/*
 * Gives the library the view-state object for MainFeedbackPresenter.
 */
package ru.zalvilor.app.ui.feedback.main_feedback.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `MainFeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // A new instance is returned on each call, so no command queue is shared.
        return `MainFeedbackView$$State`()
    }
}
