/*
 * Screen state that holds the loading state of the ticket list.
 */
package ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp

import ru.zalvilor.app.domain.ticket.TicketDetail
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class TicketDetailViewState(
        val tickets: DataState<List<TicketDetail>>
)
