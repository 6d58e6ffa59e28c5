/*
 * Describes a delivery option by a nullable name, an integer price and a shipment string.
 */
package ru.zalvilor.app.domain.order

data class DeliveryItem(
    val name: String?,
    val price: Int,
    val shipment: String
)
