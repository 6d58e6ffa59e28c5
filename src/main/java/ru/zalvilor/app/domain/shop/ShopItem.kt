/*
 * Immutable product record. Both price fields are strings, while podeli_price, product_rating and
 * comments_count are nullable numbers.
 */
package ru.zalvilor.app.domain.shop

/**
 * The product's status is a separate Status object, and its description comes in Russian and
 * English fields.
 */
data class ShopItem(
    val section: String,
    val name: String,
    val product_id: String,
    val descriptionRu: String,
    val descriptionEn: String,
    val photo: String,
    val status: Status,
    val price: String,
    val discount_price: String,
    val discount_avancard: Boolean?,
    val podeli_price: Int?,
    val product_rating: Float?,
    val comments_count: Int?,
    val link: String
)
