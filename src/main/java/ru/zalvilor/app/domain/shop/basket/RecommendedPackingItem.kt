/*
 * Describes one recommended product; every field is nullable, and price and discount_price are
 * kept as strings, not numbers.
 */
package ru.zalvilor.app.domain.shop.basket

data class RecommendedPackingItem(
    val section: String?,
    val name: String?,
    val product_id: String?,
    val descriptionRu: String?,
    val photo: String?,
    val link: String?,
    val price: String?,
    val discount_price: String?,
    val size: String?,
    val discount_avancard: Boolean?
)
