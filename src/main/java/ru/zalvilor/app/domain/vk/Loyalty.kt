/*
 * Parcelable loyalty summary: registration date, status, three balances, progress to the next
 * status and the cards held.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize can write the cards list only because Cards is itself Parcelable.
 */
@Parcelize
data class Loyalty(
    val regDate: String,
    val statusId: Int,
    val statusName: String,
    val totalBalance: Float,
    val balance: Float,
    val intangibleBalance: Float,
    val active: Boolean,
    val pointsToNextStatus: Float,
    val nextStatusName: String,
    val cards: List<Cards>
    ): Parcelable
