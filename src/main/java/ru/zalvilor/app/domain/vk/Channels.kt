/*
 * Parcelable channel entry with an id, a name and a preferred flag.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Channels(
    val channelId: Int,
    val channelName: String,
    val preferred: Boolean
) : Parcelable
