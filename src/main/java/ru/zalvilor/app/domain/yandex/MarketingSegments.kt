/*
 * Parcelable wrapper around one string value, passable between Android components.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MarketingSegments (val string: String):Parcelable
