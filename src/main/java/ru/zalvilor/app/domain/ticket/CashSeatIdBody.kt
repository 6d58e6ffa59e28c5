/*
 * Wraps one non-null Int cashSeatId in its own data class.
 */
package ru.zalvilor.app.domain.ticket

data class CashSeatIdBody(val cashSeatId: Int)
