/*
 * Parcelable loyalty card record: a card number plus its status and its type, each given as an id
 * and a name.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Cards(
    val num: String,
    val statusId: Int,
    val statusName: String,
    val typeId: Int,
    val typeName: String): Parcelable
