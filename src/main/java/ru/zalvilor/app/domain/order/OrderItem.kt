/*
 * Describes one basket line; every field is required except cart_properties, which defaults to
 * null.
 */
package ru.zalvilor.app.domain.order

import ru.zalvilor.app.domain.shop.basket.CartProperties

data class OrderItem(
    val name: String,
    val image: String,
    val quantity: Int,
    val article: String,
    val size: String,
    val price: Int,
    val cart_properties: CartProperties? = null
)
