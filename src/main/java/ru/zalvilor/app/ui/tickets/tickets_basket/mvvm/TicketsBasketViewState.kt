/*
 * Immutable snapshot of the basket screen: the basket load result plus the user's email.
 */
package ru.zalvilor.app.ui.tickets.tickets_basket.mvvm

import ru.zalvilor.app.domain.ticket.TicketsWidgetBasket
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class TicketsBasketViewState(
    val ticketsWidgetBasket: DataState<List<TicketsWidgetBasket>>,
    val userEmail: String
)
