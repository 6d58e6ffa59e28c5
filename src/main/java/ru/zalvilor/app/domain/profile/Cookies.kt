/*
 * @Parcelize generates the Parcelable code for two required, non-null cookie strings.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Cookies(
        val csessionid: String,
        val user_autheticated: String
) : Parcelable
