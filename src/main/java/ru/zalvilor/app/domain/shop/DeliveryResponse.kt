/*
 * Delivery option value; price is a whole Int and only period may be null.
 */
package ru.zalvilor.app.domain.shop

data class DeliveryResponse(
    val description: String,
    val id: String,
    val name: String,
    val price: Int,
    val period: String?
)
