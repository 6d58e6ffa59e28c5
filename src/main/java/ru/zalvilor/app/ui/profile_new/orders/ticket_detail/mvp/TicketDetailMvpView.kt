/*
 * The two callbacks the view must handle: the loaded ticket list, or a named request's error.
 */
package ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.ticket.TicketDetail

interface TicketDetailMvpView: MvpView {

    fun onTicketsLoaded(items: List<TicketDetail>)
    fun onError(nameRequest: String, error: String)

}
