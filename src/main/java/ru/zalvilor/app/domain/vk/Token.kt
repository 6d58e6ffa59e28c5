/*
 * Holds an access token, its expiry as text and a refresh token, and flattens them to a Parcel as
 * three strings in declared order.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcel
import android.os.Parcelable

data class Token(val token: String, val tokenExpiresIn: String, val refreshToken: String):Parcelable {
    /**
     * Reads the strings back in the order writeToParcel writes them. Each !! throws if a null
     * string is found.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(tokenExpiresIn)
        parcel.writeString(refreshToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Token> {
        override fun createFromParcel(parcel: Parcel): Token {
            return Token(parcel)
        }

        override fun newArray(size: Int): Array<Token?> {
            return arrayOfNulls(size)
        }
    }
}
