/*
 * Carries one required client id string, the only non-nullable field here.
 */
package ru.zalvilor.app.domain.ticket

data class PaymentForTheOrder(
    val clientId: String
)
