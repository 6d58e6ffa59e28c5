/*
 * Basket events: an unreserve failure message or the id of a created order.
 */
package ru.zalvilor.app.ui.tickets.tickets_basket.mvvm

sealed class EffectTicketsBasket {

    data class ErrorUnReserveTicketBasket(val error: String) : EffectTicketsBasket()

    data class CreateOrderTicketsResponse(val orderId: Int) : EffectTicketsBasket()
}
