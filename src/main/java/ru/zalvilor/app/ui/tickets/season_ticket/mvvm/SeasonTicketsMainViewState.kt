/*
 * Holds one field: the loading, success or error state of the season tickets list.
 */
package ru.zalvilor.app.ui.tickets.season_ticket.mvvm

import ru.zalvilor.app.domain.season_tickets.SeasonTicketsPurchase
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class SeasonTicketsMainViewState(
    val seasonTickets: DataState<List<SeasonTicketsPurchase>>,
)
