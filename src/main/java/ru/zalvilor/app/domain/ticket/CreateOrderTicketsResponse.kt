/*
 * Holds one non-null Int orderId, matching CreateLoungeResponse field for field.
 */
package ru.zalvilor.app.domain.ticket

data class CreateOrderTicketsResponse(
    val orderId: Int
)
