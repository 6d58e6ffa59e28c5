/*
 * Carries a login result of profile, token, optional user id, user and session strings, and an
 * optional hawk token through a Parcel. Profile and Token are always written first by their own
 * writeToParcel and read back first, so the six fields must keep the same order in the constructor
 * and in writeToParcel.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ResponseYandexLogin(
    val profile: Profile, val token: Token,
    val user_id: Int?, val user: String?,
    val user_session_id: String?, val hawk_token: HawkToken?
) : Parcelable {
    /**
     * The hawk token is rebuilt through parcelize's generated creator only when its preceding flag
     * is non-zero, and a 0 flag yields null.
     */
    constructor(parcel: Parcel) : this(
        Profile.createFromParcel(parcel),
        Token.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<HawkToken>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        profile.writeToParcel(parcel, flags)
        token.writeToParcel(parcel, flags)
        if (user_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user_id.let { parcel.writeInt(it) }
        }
        parcel.writeString(user)
        parcel.writeString(user_session_id)
        // The nested token is written inline after its presence flag, so the reader must consume
        // the flag before the token's own fields.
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

    companion object CREATOR : Parcelable.Creator<ResponseYandexLogin> {
        override fun createFromParcel(parcel: Parcel): ResponseYandexLogin {
            return ResponseYandexLogin(parcel)
        }

        override fun newArray(size: Int): Array<ResponseYandexLogin?> {
            return arrayOfNulls(size)
        }
    }
}
