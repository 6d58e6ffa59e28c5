/*
 * Parcels user info, a token, an optional session id and an optional HawkToken by delegating to
 * each nested type's own writeToParcel and CREATOR. Write order must match the read order, because
 * a Parcel carries no field tags.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcel
import android.os.Parcelable

data class Profile(
    val profile: UserInfo,
    val token: Token,
    var user_session_id: String?,
    var hawk_token: HawkToken?
) : Parcelable {
    /**
     * A leading int flag marks the HawkToken: 0 means null and nothing follows, and any other
     * value means a HawkToken follows.
     */
    constructor(parcel: Parcel) : this(
        UserInfo.CREATOR.createFromParcel(parcel),
        Token.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else HawkToken.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        profile.writeToParcel(parcel, flags)
        token.writeToParcel(parcel, flags)
        parcel.writeString(user_session_id)
        if (hawk_token == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The !! is needed because hawk_token is a var, so the null check above does not
            // smart-cast it.
            hawk_token!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            return Profile(parcel)
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }

}
