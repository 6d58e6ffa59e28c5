/*
 * Supplies TicketDetailPresenter's view state, returning a new recording state object on each
 * getViewState call.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TicketDetailPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TicketDetailMvpView$$State`()
    }
}
