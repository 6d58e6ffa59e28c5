/*
 * Holds one nullable bonus amount as a Double, so callers need a null check.
 */
package ru.zalvilor.app.domain.ticket

data class ResponseBonuses(
    val bonusesAmount: Double?
)
