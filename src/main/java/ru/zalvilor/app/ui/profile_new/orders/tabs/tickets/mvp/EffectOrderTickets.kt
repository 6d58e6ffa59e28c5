/*
 * One-shot events for the fragment: UpdateOrderTickets makes it reload unpaid orders, and
 * PaymentForTheOrder opens the payment redirect.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp

import ru.zalvilor.app.domain.ticket.PaymentForTheOrderResponse

//Одноразовые события
sealed class EffectOrderTickets {
    data class UpdateOrderTickets(val orderId: Int) : EffectOrderTickets()

    data class PaymentForTheOrder(val response: PaymentForTheOrderResponse) : EffectOrderTickets()

}
