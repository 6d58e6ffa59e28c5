/*
 * Immutable request body pairing a product id and quantity with a nullable basket id.
 */
package ru.zalvilor.app.domain.shop

data class UpdateProductBody(
    val product_id: Int,
    val quantity: Int,
    val basket_id: Int?
)
