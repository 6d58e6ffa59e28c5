/*
 * Declares the single view callback that receives a loaded list of ticket details.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.ticket.TicketDetail

interface TicketDetailMvpView: MvpView {
    fun loadTicketDetail(ticket: List<TicketDetail>)
}
