/*
 * Screen state holding the game calendar list wrapped in a DataState.
 */
package ru.zalvilor.app.ui.tickets.mvvm

import ru.zalvilor.app.domain.ticket.TicketsCalendarGame
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class TicketsMainViewState(
    val ticketsCalendarGame: DataState<List<TicketsCalendarGame>>
)
