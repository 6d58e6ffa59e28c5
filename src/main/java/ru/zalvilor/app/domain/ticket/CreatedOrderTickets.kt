/*
 * Groups an order's id, two statuses, price breakdown, lock time and list of Seats; every field is
 * nullable.
 */
package ru.zalvilor.app.domain.ticket

data class CreatedOrderTickets(
    val orderId: Int?,
    val status: String?,
    val payStatus: String?,
    val orderPrice: Double?,
    val orderPaymentPrice: Double?,
    val bonusPaymentPrice: Double?,
    val certificatePaymentPrice: Double?,
    val lockTime: Int?,
    val orderSeats: List<Seats>?
)
