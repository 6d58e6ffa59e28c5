/*
 * Pairs a loyalty balance with a status id, both integers.
 */
package ru.zalvilor.app.ui.profile_new.mvp

data class ProfileLoyaltyInfo(
        val balance: Int,
        val statusId: Int
)
