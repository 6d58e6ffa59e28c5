/*
 * Holds a customer profile record and lets it move between Android components as a Parcelable.
 * writeToParcel flattens the fields in declaration order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two sides must change together,
 * because adding, removing or reordering a field on one side only shifts every later read. Strings
 * go through writeString and readString, which carry null themselves. Other nullable values, the
 * nested lists and the loyalty object each get an explicit presence flag first.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Most fields are nullable with no default, so callers must pass them; only gender, birthday and
 * socialNetworks default to null.
 */
data class Profile(
    val id: Int?,
    val email: String?,
    val phone: String?,
    val lastname: String?,
    val firstname: String?,
    val middlename: String?,
    val gender: Int? = null,
    val birthday: String? = null,
    val country: String?,
    val region: String?,
    val city: String?,
    val pushId: String?,
    val phoneConfirmed: Boolean?,
    val emailConfirmed: Boolean?,
    val mobileAppInstalled: Boolean?,
    val customerSourceId: Int?,
    val favoritePlayer: String?,
    val fanFromYear: String?,
    val organization: String?,
    val socialNetworks: List<SocialNetworks>? = null,
    val channels: List<Channels>?,
    val loyalty: Loyalty?,
    val referralPromocodes: List<ReferralPromocodes>?,
    val marketingSegments: List<MarketingSegments>?,
) : Parcelable {

    // Nullable non-string values are preceded by a presence flag (0 = null).
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // A list is written as flag 1, then its size, then each element's own fields with no
            // per-element marker. Two entries give 1, 2, entry, entry; an empty list gives 1, 0;
            // null gives a lone 0. Empty and null therefore come back as different values.
            val size = parcel.readInt()
            ArrayList<SocialNetworks>(size).apply {
                repeat(size) { add(SocialNetworks.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<Channels>(size).apply {
                // parcelableCreator looks up the Parcelable.Creator of Channels at run time. Each
                // element must read exactly as many values as its writeToParcel wrote, or every
                // later field goes out of step.
                repeat(size) { add(parcelableCreator<Channels>().createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else parcelableCreator<Loyalty>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<ReferralPromocodes>(size).apply {
                repeat(size) { add(ReferralPromocodes.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<MarketingSegments>(size).apply {
                repeat(size) { add(parcelableCreator<MarketingSegments>().createFromParcel(parcel)) }
            }
        },
    )

    /**
     * Android finds this object by the CREATOR name to rebuild Profile instances, and newArray
     * returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel) = Profile(parcel)
        override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An id of 42 goes out as 1 then 42, while null goes out as a lone 0; the constructor's
        // first argument reads this pair back.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }

        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(lastname)
        parcel.writeString(firstname)
        parcel.writeString(middlename)

        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gender)
        }

        parcel.writeString(birthday)
        parcel.writeString(country)
        parcel.writeString(region)
        parcel.writeString(city)
        parcel.writeString(pushId)

        if (phoneConfirmed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans are stored as ints after their presence flag, so true becomes 1, 1 and
            // false becomes 1, 0; the reader turns any nonzero second value into true.
            parcel.writeInt(if (phoneConfirmed) 1 else 0)
        }

        if (emailConfirmed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (emailConfirmed) 1 else 0)
        }

        if (mobileAppInstalled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (mobileAppInstalled) 1 else 0)
        }

        if (customerSourceId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(customerSourceId)
        }

        parcel.writeString(favoritePlayer)
        parcel.writeString(fanFromYear)
        parcel.writeString(organization)

        if (socialNetworks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(socialNetworks.size)
            socialNetworks.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (channels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(channels.size)
            channels.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // Loyalty is written inline after its flag, with no size, and read back through its own
        // creator.
        if (loyalty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loyalty.writeToParcel(parcel, flags)
        }

        if (referralPromocodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(referralPromocodes.size)
            referralPromocodes.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // This block is written last, matching the final constructor argument, and must stay in
        // that position.
        if (marketingSegments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(marketingSegments.size)
            marketingSegments.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }
}
