/*
 * Parcelable holder for an access token, expiry and refresh token, plus an optional nested
 * HawkToken. writeToParcel and createFromParcel share one field order, and the nested token
 * follows an int flag so that its absence survives the round trip.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcel
import android.os.Parcelable

data class TokenHawk(
    val token: String,
    val tokenExpiresIn: String,
    val refreshToken: String,
    val hawk_token: HawkToken?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(tokenExpiresIn)
        dest.writeString(refreshToken)
        // Presence flag precedes the optional nested token
        hawk_token?.let {
            dest.writeInt(1)
            hawk_token.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TokenHawk> {
        /**
         * Mirrors writeToParcel: it reads three strings, then the flag, where 0 yields null and
         * any other value passes the rest of the parcel to HawkToken.createFromParcel.
         */
        override fun createFromParcel(parcel: Parcel): TokenHawk = TokenHawk(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { exists ->
                if (exists == 0) null else HawkToken.createFromParcel(parcel)
            }
        )


        override fun newArray(size: Int) = arrayOfNulls<TokenHawk>(size)

    }


}
