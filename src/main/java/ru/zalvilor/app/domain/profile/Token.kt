/*
 * Parcelable holder for an access token, its optional expiry string and a refresh token.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcel
import android.os.Parcelable

data class Token(
    val token: String,
    val tokenExpiresIn: String?,
    val refreshToken: String
) : Parcelable {
    /**
     * Writes the fields in declaration order, which createFromParcel must read back unchanged.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(tokenExpiresIn)
        dest.writeString(refreshToken)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Token> {
        /**
         * Reads the three strings in write order; a null token or refresh token throws through the
         * non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel) = Token(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Token>(size)

    }

}
