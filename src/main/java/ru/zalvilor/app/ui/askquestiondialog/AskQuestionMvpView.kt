/*
 * These are the callbacks the presenter uses to report whether sending the question succeeded.
 */
package ru.zalvilor.app.ui.askquestiondialog

import com.arellomobile.mvp.MvpView

interface AskQuestionMvpView : MvpView {

    fun onSuccessSendQuestion()

    fun onError()
}
