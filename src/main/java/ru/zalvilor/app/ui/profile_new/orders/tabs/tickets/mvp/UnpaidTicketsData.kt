/*
 * Wraps the list of unpaid orders that the fragment offers to pay or cancel.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp

import ru.zalvilor.app.domain.ticket.UnpaidTicket

data class UnpaidTicketsData(
    val unpaidTickets: List<UnpaidTicket>,
)
