/*
 * Declares view callbacks for showing a loaded ticket event list or a load failure.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.ticket.TicketEvent

interface TicketMvpView : MvpView {
    fun loadTickets(list: List<TicketEvent>)
    fun showError()
}
