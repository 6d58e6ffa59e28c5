/*
 * Holds one payment option as a name and an integer price.
 */
package ru.zalvilor.app.domain.order

data class PaymentItem(
    val name: String,
    val price: Int
)
