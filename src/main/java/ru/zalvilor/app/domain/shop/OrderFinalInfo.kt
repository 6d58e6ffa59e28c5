/*
 * Immutable pairing of an order id with its FinalPrice and a payment link.
 */
package ru.zalvilor.app.domain.shop

data class OrderFinalInfo(
    val orderId: Int,
    val price: FinalPrice,
    val paymentLink: String
)
