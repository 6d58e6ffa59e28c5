/*
 * Wraps bonusesAmount, which is carried as a String rather than a number.
 */
package ru.zalvilor.app.domain.ticket

data class BonusesBody(val bonusesAmount: String)
