/*
 * Gives the MVP library a new AppealFragmentPageView$$State each time the presenter needs a view
 * state object.
 */
package ru.zalvilor.app.ui.feedback.createfeedback.view_pager.appeal_page.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AppealFragmentPagePresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AppealFragmentPageView$$State`()
    }
}
