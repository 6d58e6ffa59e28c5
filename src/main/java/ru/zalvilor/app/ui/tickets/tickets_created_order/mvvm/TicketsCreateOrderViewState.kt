/*
 * Screen state holding the created-order data, wrapped in DataState, alongside the user's email.
 */
package ru.zalvilor.app.ui.tickets.tickets_created_order.mvvm

import ru.zalvilor.app.domain.ticket.CreatedOrderTickets
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class TicketsCreateOrderViewState(
    val ticketsCreatedOrderInfo: DataState<CreatedOrderTickets>,
    val userEmail : String
)
