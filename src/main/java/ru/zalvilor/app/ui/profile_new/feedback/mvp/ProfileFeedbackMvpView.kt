/*
 * Callbacks a feedback presenter uses to drive its view: sending text, reporting errors.
 */
package ru.zalvilor.app.ui.profile_new.feedback.mvp

import com.arellomobile.mvp.MvpView

interface ProfileFeedbackMvpView: MvpView {

    fun sendMessage(text: String)

    fun onError()
}
