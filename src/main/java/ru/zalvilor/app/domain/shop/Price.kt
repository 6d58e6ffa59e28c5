/*
 * Holds order amounts as Double values; cashback_bonus is the only field that may be null, so
 * readers must handle its absence.
 */
package ru.zalvilor.app.domain.shop

data class Price(
    val delivery: Double,
    val discount: Double,
    val discount_base: Double,
    val discount_coupon: Double,
    val cart: Double,
    val sum: Double,
    val cashback_bonus: Double?,
    val max_bonuses: Double,
    val before_free_shipping: Double
)
