/*
 * Carries a login response (profile, token, user id, user and session data) across Android
 * components as a Parcelable. Profile and Token are written inline through their own writeToParcel
 * and read back through their CREATORs in the same order, so reordering either side misaligns
 * every later field.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ResponseVkLogin(
    val profile: Profile,
    val token: Token,
    val user_id: Int,
    val user: String,
    val user_session_id: String?,
    val hawk_token: HawkTokenVk?
) : Parcelable {
    /**
     * readString()!! for user throws if a null string sits at that position. user_session_id is
     * read without it because it may be null.
     */
    constructor(parcel: Parcel) : this(
        Profile.CREATOR.createFromParcel(parcel),
        Token.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<HawkTokenVk>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        profile.writeToParcel(parcel, flags)
        token.writeToParcel(parcel, flags)
        parcel.writeInt(user_id)
        parcel.writeString(user)
        parcel.writeString(user_session_id)
        // hawk_token is preceded by a 0/1 presence flag. The constructor reads the flag first and
        // calls the HawkTokenVk creator only when the flag is nonzero.
        val hawk_token = hawk_token
        if (hawk_token == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            hawk_token.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseVkLogin> {
        override fun createFromParcel(parcel: Parcel): ResponseVkLogin {
            return ResponseVkLogin(parcel)
        }

        override fun newArray(size: Int): Array<ResponseVkLogin?> {
            return arrayOfNulls(size)
        }
    }
}
