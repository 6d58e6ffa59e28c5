/*
 * Wraps one optional redirect URL, so callers must handle null first.
 */
package ru.zalvilor.app.domain.ticket

data class PaymentForTheOrderResponse(
    val redirectUrl: String?
)
