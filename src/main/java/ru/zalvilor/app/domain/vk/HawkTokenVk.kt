/*
 * Parcelable token paired with its expiration date, both kept as plain strings.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HawkTokenVk(val token: String, val expiration_date: String) : Parcelable
