package ru.zalvilor.app.ui.tickets.widget_tickets.mvvm

import ru.zalvilor.app.domain.ticket.CreateLoungeResponse
import ru.zalvilor.app.ui.main_page.mvp.DataState

/**
 * Starts as Loading in the view model. A successful order replaces it, and a network failure
 * sets Default.
 */
data class TicketsRedirectViewState(
    val productResponse: DataState<CreateLoungeResponse>,
)
