/*
 * Callbacks a view implements to receive event tickets, all season tickets, a tickets auth token
 * to store, or the name and error text of a failed request.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.season_tickets.SeasonTickets
import ru.zalvilor.app.domain.ticket.TicketDetail

interface OrderTicketsMvpView : MvpView {

    fun onLoadTickets(tickets: MutableList<TicketDetail>)

    fun onLoadSeasonTicketsAll(seasonTickets: MutableList<SeasonTickets>)

    fun saveTicketsAuthToken(token: String)

    fun onError(nameRequest: String, error: String)

}
