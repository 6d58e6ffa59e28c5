/*
 * Presenter for the appeal page; loadContactFeedback sends one fixed name-and-email pair to the
 * view through its view state.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.mvp

import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class AppealFragmentPagePresenter: ReactivePresenter<AppealFragmentPageView>() {
    fun loadContactFeedback(){
        viewState.loadContactData(arrayOf<String>("Анна","anna@mail.example"))
    }
}
