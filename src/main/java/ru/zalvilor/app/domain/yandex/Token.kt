/*
 * Holds an access token, its expiry text and a refresh token, and flattens them into a Parcel so
 * Android can pass a Token between components.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcel
import android.os.Parcelable

@Suppress("SpellCheckingInspection")
data class Token(
        val token: String,
        val tokenExpiresIn: String,
        val refreshToken: String
): Parcelable {

    class Creator : Parcelable.Creator<Token> {
        /**
         * Reads the three strings in the same order writeToParcel writes them; a null string
         * throws here, since every field is non-null.
         */
        override fun createFromParcel(parcel: Parcel): Token = Token(
                token = parcel.readString()!!,
                tokenExpiresIn = parcel.readString()!!,
                refreshToken = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Token?>  = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
        out.writeString(tokenExpiresIn)
        out.writeString(refreshToken)
    }
}
