/*
 * Reports a boolean success flag together with a non-null message string.
 */
package ru.zalvilor.app.domain.shop

data class ShopFavouritesResponse(
    val success: Boolean,
    val message: String
)
