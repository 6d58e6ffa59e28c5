/*
 * Effects the order screen emits once each: loyalty bonuses from the card, a seat refresh flagged
 * by promo-code use, a payment response, or an error message.
 */
package ru.zalvilor.app.ui.tickets.tickets_created_order.mvvm

import ru.zalvilor.app.domain.ticket.PaymentForTheOrderResponse
import ru.zalvilor.app.domain.ticket.ResponseBonuses

sealed class EffectTicketsCreatedOrder{


    data class LoyaltyPointsAvanCard(val bonuses : ResponseBonuses) : EffectTicketsCreatedOrder()

    data class UpdateOrderSeats(val isPromoCode : Boolean) : EffectTicketsCreatedOrder()

    data class PaymentForTheOrder(val response : PaymentForTheOrderResponse) : EffectTicketsCreatedOrder()

    data class Erorr(val error : String) : EffectTicketsCreatedOrder()

}
