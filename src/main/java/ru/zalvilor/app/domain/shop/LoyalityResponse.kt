/*
 * Immutable loyalty account data; pointsToNextStatus is a String, while balance and totalBalance
 * are Int.
 */
package ru.zalvilor.app.domain.shop

data class LoyalityResponse(
    val active: Boolean,
    val balance: Int,
    val cards: List<Card>,
    val nextStatusName: String,
    val pointsToNextStatus: String,
    val regDate: String,
    val statusId: Int,
    val statusName: String,
    val totalBalance: Int
)
