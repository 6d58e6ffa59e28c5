/*
 * One-time results sent by the unpaid-ticket detail view model: an order was rejected, or payment
 * for it returned a response.
 */
package ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.mvvm

import ru.zalvilor.app.domain.ticket.PaymentForTheOrderResponse

sealed class EffectUnpaidTicketsDetail {

    data class RejectOrderUnpaid(val orderId: Int) : EffectUnpaidTicketsDetail()

    data class PaymentForTheOrder(val response: PaymentForTheOrderResponse) : EffectUnpaidTicketsDetail()
}
