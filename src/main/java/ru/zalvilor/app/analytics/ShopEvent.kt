/*
 * Product details that ShopUserEvent turns into AppMetrica e-commerce products and cart items.
 */
package ru.zalvilor.app.analytics

data class ShopEvent(
    val product_id: String,
    val name: String,
    val categoryPath: List<String>,
    val price: Double
)
