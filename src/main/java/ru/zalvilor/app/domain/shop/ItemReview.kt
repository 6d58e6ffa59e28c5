/*
 * Carries a product's rating and comment count, either of which may be null.
 */
package ru.zalvilor.app.domain.shop

data class ItemReview (
        val product_rating: Float?,
        val comments_count: Int?
)
