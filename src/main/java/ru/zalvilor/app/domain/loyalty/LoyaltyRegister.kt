/*
 * Wraps a single non-null customer id held as a Long.
 */
package ru.zalvilor.app.domain.loyalty

data class LoyaltyRegister(
        var customerId: Long
)
