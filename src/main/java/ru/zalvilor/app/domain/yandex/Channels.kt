/*
 * Parcelable value for one channel: its integer id, its display name and a preferred flag.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Channels (val channelId:Int,
                     val channelName:String,
                     val preferred:Boolean):Parcelable
