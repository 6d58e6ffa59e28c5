/*
 * Wraps one Double sum, so a total can hold fractional amounts.
 */
package ru.zalvilor.app.domain.shop

data class FinalPrice(
    val sum:Double
)
