/*
 * Holds a loyalty status name and id, plus cardNum, as plain values.
 */
package ru.zalvilor.app.repository

data class LoyaltyInfo(
    val statusName: String,
    val cardNum: String,
    val statusId: Int
)
