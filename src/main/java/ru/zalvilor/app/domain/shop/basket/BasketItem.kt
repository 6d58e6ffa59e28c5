/*
 * A basket line as an immutable data class, mixing required identity and quantity fields with
 * nullable pricing and customization.
 */
package ru.zalvilor.app.domain.shop.basket

data class BasketItem(
    val id: Int,
    val image: String,
    val name: String,
    val price: Int?,
    val product_id: Int,
    val properties: Properties,
    val quantity: Int,
    val available: String,
    val cart_properties: CartProperties?,
    val custom: BasketCustomParams?,
    val is_sale: Boolean?,
    val discount_price: Int?,
    val cashback_bonus: Int?,
    val discount_avancard: Boolean?
)
