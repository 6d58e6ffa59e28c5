/*
 * Immutable pair of nullable ids, id and cashSeatId; either may be null.
 */
package ru.zalvilor.app.domain.ticket

data class UnReserveTicketResponse(
    val id: Int?,
    val cashSeatId: Int?
)
