/*
 * Screen state that tracks the tickets load and the unpaid orders load separately.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp

import ru.zalvilor.app.ui.main_page.mvp.DataState

data class OrderTicketsViewState(
    val loadTickets: DataState<TicketsData>,
    val loadUnpaidTickets: DataState<UnpaidTicketsData>,
)
