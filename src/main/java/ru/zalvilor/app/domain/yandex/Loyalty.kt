/*
 * Parcelable snapshot of a loyalty account: registration date, status, three balances, points to
 * the next status and linked cards.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.zalvilor.app.domain.vk.Cards

/**
 * Parcelize generates the parceling code, so the cards list parcels only if Cards is itself
 * Parcelable.
 */
@Parcelize
data class Loyalty (val regDate:String,
                    val statusId:Int,
                    val statusName:String,
                    val totalBalance:Float,
                    val balance:Float,
                    val intangibleBalance:Float,
                    val active:Boolean,
                    val pointsToNextStatus:Float,
                    val nextStatusName:String,
                    val cards:List<Cards>):Parcelable
