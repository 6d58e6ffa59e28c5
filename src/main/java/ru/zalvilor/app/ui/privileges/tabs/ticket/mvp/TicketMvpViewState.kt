/*
 * Records and forwards the ticket list view's two calls. loadTickets and showError each become a
 * command, which is registered in the command queue before it is delivered to every attached view.
 * Both use AddToEndStrategy, so each call is appended and replayed in order to views that attach
 * later.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.ticket.TicketEvent

class `TicketMvpView$$State` : MvpViewState<TicketMvpView>(), TicketMvpView {
    inner class LoadTicketsCommand(val list: List<TicketEvent>) :
        ViewCommand<TicketMvpView>("loadTickets", AddToEndStrategy::class.java) {

        override fun apply(mvpView: TicketMvpView) {
            mvpView.loadTickets(list)
        }
    }

    inner class ShowErrorCommand :
        ViewCommand<TicketMvpView>("showError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: TicketMvpView) {
            mvpView.showError()
        }
    }

    override fun loadTickets(list: List<TicketEvent>) {
        val loadTicketsCommand = LoadTicketsCommand(list)
        // Registration comes before the attached-views check, so a list loaded while no view is
        // attached is still kept for replay.
        mViewCommands.beforeApply(loadTicketsCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.loadTickets(list)
            }

            mViewCommands.afterApply(loadTicketsCommand)
        }
    }

    override fun showError() {
        val showErrorCommand = ShowErrorCommand()
        // An error shown once stays recorded after earlier loads, so a view that reattaches
        // replays both in their original order.
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError()
            }

            mViewCommands.afterApply(showErrorCommand)
        }
    }
}
