/*
 * Gives the Moxy presenter its view state by building a new SendTicketToEmailMvpView$$State on
 * every getViewState call.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SendTicketToEmailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {

        return `SendTicketToEmailMvpView$$State`()

    }
}
