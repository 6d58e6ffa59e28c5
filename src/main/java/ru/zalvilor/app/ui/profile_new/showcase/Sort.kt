/*
 * Parcelable pair of slider bounds, stored as the showcase sorting.
 */
package ru.zalvilor.app.ui.profile_new.showcase

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Sort(
    val sliderFrom: Int,
    val sliderTo: Int
) : Parcelable
