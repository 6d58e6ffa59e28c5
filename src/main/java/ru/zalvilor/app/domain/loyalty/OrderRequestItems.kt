/*
 * One entry of OrderRequest.items: a product id and its quantity.
 */
package ru.zalvilor.app.domain.loyalty

data class OrderRequestItems(
    var productId: Long,
    var quantity: Long
)
