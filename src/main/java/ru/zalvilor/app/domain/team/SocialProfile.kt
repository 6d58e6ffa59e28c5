/*
 * Describes one social network profile link and implements Parcelable by hand.
 */
package ru.zalvilor.app.domain.team

import android.os.Parcel
import android.os.Parcelable

data class SocialProfile(
    val social_network: String,
    val profile: String,
    val url: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written in this fixed order, which createFromParcel must read back identically.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(social_network)
            writeString(profile)
            writeString(url)
        }
    }

    class Creator : Parcelable.Creator<SocialProfile> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Reads the strings in write order; each !! throws if a null was read.
            SocialProfile(readString()!!, readString()!!, readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<SocialProfile>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SocialProfile> = Creator()
    }
}
