/*
 * Mutable id-and-name pair naming the delivery method of a product.
 */
package ru.zalvilor.app.domain.privileges

data class ProductForPointsDeliveryMethod(
    var id: Long, var name: String
)
