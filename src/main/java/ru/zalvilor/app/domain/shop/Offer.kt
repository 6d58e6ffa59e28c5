/*
 * Immutable offer with Int prices and discount, a currency string, Properties, and quantity kept
 * as a String.
 */
package ru.zalvilor.app.domain.shop

data class Offer(
    val base_price: Int,
    val currency: String,
    val discount: Int,
    val discount_price: Int,
    val id: Int,
    val price: Int,
    val properties: Properties,
    val quantity: String
)
