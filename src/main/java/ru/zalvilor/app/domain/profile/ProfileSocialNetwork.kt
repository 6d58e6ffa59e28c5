/*
 * Parcels a social network entry: an optional int id followed by three non-null strings. The
 * nullable id is preceded by a presence flag so the reader knows whether an int follows.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileSocialNetwork(
    val socialNetworkId: Int?,
    val socialNetworkName: String,
    val accountId: String,
    val accountPhoto: String
) : Parcelable {
    /**
     * For example, a null id writes just 0 and reads back as null. An id of 5 writes 1 then 5, and
     * the reader takes the second int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (socialNetworkId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Smart cast works here because socialNetworkId is a val.
            parcel.writeInt(socialNetworkId)
        }
        parcel.writeString(socialNetworkName)
        parcel.writeString(accountId)
        parcel.writeString(accountPhoto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileSocialNetwork> {
        override fun createFromParcel(parcel: Parcel): ProfileSocialNetwork {
            return ProfileSocialNetwork(parcel)
        }

        override fun newArray(size: Int): Array<ProfileSocialNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
