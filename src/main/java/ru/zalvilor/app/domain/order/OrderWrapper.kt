/*
 * Bundles an order with its basket, delivery and payment item lists.
 */
package ru.zalvilor.app.domain.order

data class OrderWrapper (
    val order: Order,
    val basket: List<OrderItem>,
    val delivery: List<DeliveryItem>,
    val payment: List<PaymentItem>
)
