/*
 * Supplies a fixed list of nine topics with Russian titles. getQuestionList hands them to the view
 * state, which passes them on to the attached views. Nothing here loads or fails, so
 * onErrorLoadQuestionType is never sent from this class.
 */
package ru.zalvilor.app.ui.feedback.questiontype.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.feedback.Adapters.QuestionTypeItem

@InjectViewState
class QuestionTypePresenter: ReactivePresenter<QuestionTypeView>() {
    fun getQuestionList(){
        viewState.onLoadQuestionType(listOf(
            QuestionTypeItem("Личный кабинет"),
            QuestionTypeItem("Билеты"),
            QuestionTypeItem("Абонимент"),
            QuestionTypeItem("Возврат билетов/абониментов"),
            QuestionTypeItem("Программа лояльности"),
            QuestionTypeItem("Промокоды"),
            QuestionTypeItem("Интернет Магазин"),
            QuestionTypeItem("Аккаунт заблокирован"),
            QuestionTypeItem("Другое"))
        )
    }
}
