/*
 * @Parcelize generates the Parcelable code, so instances can travel in Bundles; only preferred is
 * mutable after creation.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Channel(
        val channelId: Int,
        val channelName: String,
        var preferred: Boolean
) : Parcelable
