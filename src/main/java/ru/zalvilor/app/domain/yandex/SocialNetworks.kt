/*
 * Describes one social network account by network id, network name, account id and photo, as a
 * Parcelable whose four fields are all required.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcel
import android.os.Parcelable

data class SocialNetworks(
    val socialNetworkId: Int, val socialNetworkName: String,
    val accountId: String, val accountPhoto: String
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, and the !! makes rebuilding throw if a string
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(socialNetworkId)
        parcel.writeString(socialNetworkName)
        parcel.writeString(accountId)
        parcel.writeString(accountPhoto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialNetworks> {
        override fun createFromParcel(parcel: Parcel): SocialNetworks {
            return SocialNetworks(parcel)
        }

        override fun newArray(size: Int): Array<SocialNetworks?> {
            return arrayOfNulls(size)
        }
    }
}
