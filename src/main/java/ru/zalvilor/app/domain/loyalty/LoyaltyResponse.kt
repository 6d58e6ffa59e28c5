/*
 * Carries a loyalty account's status, balances, next-status progress and Cards list; every field
 * may be null.
 */
package ru.zalvilor.app.domain.loyalty

data class LoyaltyResponse(
    var regDate: String?,
    var statusId: Long?,
    var statusName: String?,
    var balance: Double?,
    var totalBalance: Double?,
    var active: Boolean?,
    var pointsToNextStatus: Double?,
    var nextStatusName: String?,
    var cards: List<Cards>?
)
