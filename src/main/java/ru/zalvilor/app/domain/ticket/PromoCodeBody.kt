/*
 * Holds a single promo code string that cannot be null.
 */
package ru.zalvilor.app.domain.ticket

data class PromoCodeBody(
    val promoCode: String
)
