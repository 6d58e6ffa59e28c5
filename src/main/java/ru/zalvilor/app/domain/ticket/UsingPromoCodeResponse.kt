/*
 * Holds the optional fields returned after applying a promo code to an order.
 */
package ru.zalvilor.app.domain.ticket

data class UsingPromoCodeResponse(
    val orderId: Int?,
    val lockTime: String?,
    val orderPrice: Int?,
    val orderPaymentPrice: Int?,
    val certificatePaymentPrice: Int?,
    val bonusPaymentPrice: Int?,
    val promocode: String?
)
