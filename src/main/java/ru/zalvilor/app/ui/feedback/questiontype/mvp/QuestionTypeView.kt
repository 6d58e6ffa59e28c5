/*
 * The two callbacks the presenter drives: one delivers the topic list, the other reports that
 * loading failed.
 */
package ru.zalvilor.app.ui.feedback.questiontype.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.ui.feedback.Adapters.QuestionTypeItem

interface QuestionTypeView: MvpView {
    fun onLoadQuestionType(items : List<QuestionTypeItem>)
    fun onErrorLoadQuestionType()
}
