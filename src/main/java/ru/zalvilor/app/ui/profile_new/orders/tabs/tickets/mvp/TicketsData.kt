/*
 * Loaded tickets: season tickets, event tickets that are later split by parking and date, and
 * optional refund rules.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp

import ru.zalvilor.app.domain.season_tickets.SeasonTickets
import ru.zalvilor.app.domain.ticket.TicketDetail

data class TicketsData(
    val listSeasonTickets: List<SeasonTickets>,
    val listEventTickets: List<TicketDetail>,
    val ticket_refund_rules: String?,
)
