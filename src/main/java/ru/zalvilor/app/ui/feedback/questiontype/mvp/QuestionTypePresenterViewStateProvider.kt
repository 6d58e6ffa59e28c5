/*
 * Gives Moxy the view state for QuestionTypePresenter: a new QuestionTypeView$$State that records
 * and forwards the view calls.
 */
package ru.zalvilor.app.ui.feedback.questiontype.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `QuestionTypePresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `QuestionTypeView$$State`()

}
