/*
 * Bundles customer, delivery address and method, comment and item lines; nothing here is nullable.
 */
package ru.zalvilor.app.domain.loyalty

data class OrderRequest(
    var customerId: Long,
    var deliveryAddress: String,
    var comment: String,
    var deliveryMethodId: Long,
    var items: List<OrderRequestItems>
)
