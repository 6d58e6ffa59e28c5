/*
 * Gives the feedback history to the attached view through the library's viewState.
 */
package ru.zalvilor.app.ui.feedback.main_feedback.mvp

import android.os.Handler
import android.os.Looper

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class MainFeedbackPresenter : ReactivePresenter<MainFeedbackView>() {
    fun getHistoryList() {
        // Delivers an empty history after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            viewState.onLoadFeedbackHistory(emptyList())
        }, 500)
    }
}
