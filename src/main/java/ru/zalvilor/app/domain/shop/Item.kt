/*
 * Holds one shop product as immutable data: its base and discounted prices, discount, display
 * fields and flags, plus optional nested store, Podeli and review lists.
 */
package ru.zalvilor.app.domain.shop

/**
 * Nullable fields may be absent, while prices, id, name and the flags must always be supplied.
 */
data class Item (
        val base_price: Int,
        val currency: String,
        val discount: Int,
        val discount_price: Int,
        val id: String,
        val img: String,
        val name: String,
        val cashback_bonus: Int?,
        val is_individual: Boolean,
        val is_individual_jersey: Boolean,
        val discount_avancard: Boolean?,
        val is_new: Boolean,
        val quantity: String?,
        val share_url: String?,
        val store: List<STORE>?,
        val podeli: List<Podeli>?,
        val comments: List<ItemReview>?
)
