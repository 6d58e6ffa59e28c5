/*
 * Describes one catalog product: identity, pricing with currency, discount values, image, name,
 * rating, comment count and flags.
 */
package ru.zalvilor.app.domain.shop

data class ShopCatalogItem(
    val id: String,
    val base_price: Int?,
    val currency: String,
    val discount: Int,
    val discount_price: Int?,
    val img: String,
    val name: String,
    val discount_avancard: Boolean?,
    val is_individual: Boolean,
    val is_new: Boolean?,
    val product_rating: Float?,
    val comments_count: Int?,
    val podeli_price: Int?,
    val in_stock: Boolean? = null
)
