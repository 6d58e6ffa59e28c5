/*
 * Holds one non-null Int orderId, the same shape as CreateOrderTicketsResponse.
 */
package ru.zalvilor.app.domain.ticket

data class CreateLoungeResponse(
    val orderId: Int
)
