/*
 * Describes one linked social account (network id and name, account id and photo) and serializes
 * it to a Parcel as one int followed by three strings.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcel
import android.os.Parcelable

data class SocialNetworks(
    val socialNetworkId: Int,
    val socialNetworkName: String,
    val accountId: String,
    val accountPhoto: String
) : Parcelable {
    /**
     * All the string fields are non-null, so each !! throws NullPointerException if the parcel
     * holds a null string at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * The write order must match the constructor's read order exactly.
     */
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
