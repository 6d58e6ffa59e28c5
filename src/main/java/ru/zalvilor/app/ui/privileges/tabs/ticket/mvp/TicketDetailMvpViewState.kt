/*
 * Records and forwards ticket-detail view calls. Each loadTicketDetail call is wrapped in a
 * command and registered with the command queue. It is then delivered to every attached view.
 * Views that attach later get the recorded call replayed through the command's apply.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.ticket.TicketDetail

class `TicketDetailMvpView$$State` : MvpViewState<TicketDetailMvpView>(),
    TicketDetailMvpView {

    inner class LoadTicketDetailCommand(val ticket: List<TicketDetail>) :
        ViewCommand<TicketDetailMvpView>("loadTicketDetail", AddToEndStrategy::class.java) {

        override fun apply(mvpView: TicketDetailMvpView) {
            mvpView.loadTicketDetail(ticket)
        }
    }

    override fun loadTicketDetail(ticket: List<TicketDetail>) {
        val loadTicketDetailCommand = LoadTicketDetailCommand(ticket)
        // This registration happens before the attached-views check, so the list is kept even when
        // no view is attached yet.
        mViewCommands.beforeApply(loadTicketDetailCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.loadTicketDetail(ticket)
            }

            mViewCommands.afterApply(loadTicketDetailCommand)
        }
    }
}
