/*
 * Parcelable pair of a token and its expiration date, both strings.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HawkToken(val token: String, val expiration_date: String):Parcelable
