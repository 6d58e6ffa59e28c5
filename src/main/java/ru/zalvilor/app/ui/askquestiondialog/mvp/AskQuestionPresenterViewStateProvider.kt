/*
 * Gives Moxy a new AskQuestionMvpView$$State on every getViewState call, for
 * AskQuestionPresenter's viewState commands to pass through.
 */
package ru.zalvilor.app.ui.askquestiondialog.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

import ru.zalvilor.app.ui.askquestiondialog.`AskQuestionMvpView$$State`

open class `AskQuestionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AskQuestionMvpView$$State`()
    }
}
