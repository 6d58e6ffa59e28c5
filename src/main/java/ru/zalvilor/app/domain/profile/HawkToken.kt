/*
 * Carries a token string and its expiration date text through Android Parcels. The two strings are
 * written and read in the same fixed order.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcel
import android.os.Parcelable

data class HawkToken(
    val token: String,
    val expiration_date: String
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. The !! throws if a null string was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(expiration_date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HawkToken> {
        override fun createFromParcel(parcel: Parcel): HawkToken {
            return HawkToken(parcel)
        }

        override fun newArray(size: Int): Array<HawkToken?> {
            return arrayOfNulls(size)
        }
    }
}
