/*
 * Holds one order's status, payment and cancellation flags, price as text with its currency,
 * delivery address and basket of OrderItem entries.
 */
package ru.zalvilor.app.domain.order

data class Order(
        val id: String,
        val date: String,
        val status: String,
        val status_text: String,
        val payed: Boolean,
        val price: String,
        val currency: String,
        val canceled: Boolean,
        val payment_link: String,
        val delivery_adress: String,
        val basket: List<OrderItem>
)
