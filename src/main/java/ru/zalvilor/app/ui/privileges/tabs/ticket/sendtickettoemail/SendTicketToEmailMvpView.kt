/*
 * Callbacks the send-ticket presenter uses: the ticket list to show, plus error and success
 * messages that the activity shows as toasts.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.ticket.TicketEvent

interface SendTicketToEmailMvpView: MvpView {
    fun loadTicket(list: List<TicketEvent>)
    fun onError(message: String)
    fun onSuccess(message: String)
}
