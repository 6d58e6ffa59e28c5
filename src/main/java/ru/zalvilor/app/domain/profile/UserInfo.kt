/*
 * Holds a user's profile and carries it across Android Parcels with hand-written serialization.
 * writeToParcel emits fields in a fixed order. Strings go in directly. Each nullable number, flag,
 * object or list is preceded by a presence int: 0 means null, 1 means a value follows. The private
 * Parcel constructor reads the same sequence back, and the CREATOR companion hands that
 * constructor to the framework, so both sides must change together.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.parcelableCreator
import ru.zalvilor.app.domain.loyalty.LoyaltyInfo

data class UserInfo(
    val birthday: String? = null,
    var city: String?,
    var country: String?,
    val customerSourceId: Int?,
    var email: String?,
    val emailConfirmed: Boolean?,
    var firstname: String?,
    var gender: Int? = null,
    val id: Int?,
    var lastname: String?,
    var middlename: String?,
    val mobileAppInstalled: Boolean?,
    var phone: String?,
    val phoneConfirmed: Boolean?,
    var pushId: String?,
    var region: String?,
    val socialNetworks: List<ProfileSocialNetwork>? = null,
    val channels: List<Channel>?,
    var loyalty: LoyaltyInfo?,
    var profile_percents: Int?,
    var referralPromocodes: List<ReferralPromocodes>?
) : Parcelable {
    /**
     * True only when all 21 properties are null; an empty list or a false flag makes it false.
     */
    fun isNull(): Boolean = this.birthday == null && this.city == null && this.country == null
            && this.customerSourceId == null && this.email == null && this.emailConfirmed == null
            && this.firstname == null && this.gender == null && this.id == null && this.lastname == null
            && this.middlename == null && this.mobileAppInstalled == null && this.phone == null
            && this.phoneConfirmed == null && this.pushId == null && this.region == null
            && this.socialNetworks == null && this.channels == null && this.loyalty == null
            && this.profile_percents == null && this.referralPromocodes == null

    // Arguments are evaluated in the order written, which must match writeToParcel.
    private constructor(source: Parcel) : this(
        birthday = source.readString(),
        city = source.readString(),
        country = source.readString(),
        customerSourceId = source.readInt().let { if (it == 0) null else source.readInt() },
        email = source.readString(),
        emailConfirmed = source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        firstname = source.readString(),
        gender = source.readInt().let { if (it == 0) null else source.readInt() },
        id = source.readInt().let { if (it == 0) null else source.readInt() },
        lastname = source.readString(),
        middlename = source.readString(),
        mobileAppInstalled = source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        phone = source.readString(),
        phoneConfirmed = source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        pushId = source.readString(),
        region = source.readString(),
        socialNetworks = source.readInt().let { if (it == 0) null else ArrayList<ProfileSocialNetwork>().apply { (0 until source.readInt()).map { add(ProfileSocialNetwork.CREATOR.createFromParcel(source)) } } },
        channels = source.readInt().let { if (it == 0) null else ArrayList<Channel>().apply { (0 until source.readInt()).map { add(parcelableCreator<Channel>().createFromParcel(source)) } } },
        loyalty = source.readInt().let { if (it == 0) null else LoyaltyInfo.CREATOR.createFromParcel(source) },
        profile_percents = source.readInt().let { if (it == 0) null else source.readInt() },
        referralPromocodes = source.readInt().let { if (it == 0) null else ArrayList<ReferralPromocodes>().apply { (0 until source.readInt()).map { add(ReferralPromocodes.CREATOR.createFromParcel(source)) } } }
    )

    /**
     * Zero declares that the written data holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Any field added, removed or reordered here must be mirrored in the Parcel constructor's
     * argument order, or every later read is misaligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(birthday)
        writeString(city)
        writeString(country)
        // customerSourceId = 7 writes 1 then 7, and null writes only 0; the reader treats any
        // nonzero presence int as present.
        if (customerSourceId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(customerSourceId)
        }
        writeString(email)
        if (emailConfirmed == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Booleans take two ints, so emailConfirmed = true writes 1, 1 and false writes 1, 0.
            writeInt((if (emailConfirmed) 1 else 0))
        }
        writeString(firstname)
        if (gender == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // gender is a var, so it cannot be smart-cast inside the else branch and needs the
            // explicit non-null assertion.
            writeInt(gender!!)
        }
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        writeString(lastname)
        writeString(middlename)
        if (mobileAppInstalled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt((if (mobileAppInstalled) 1 else 0))
        }
        writeString(phone)
        if (phoneConfirmed == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt((if (phoneConfirmed) 1 else 0))
        }
        writeString(pushId)
        writeString(region)
        // A list of two networks writes 1, then 2, then each element's own Parcel data back to
        // back. An empty list writes 1, 0 and is read back as an empty list, not null.
        if (socialNetworks == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(socialNetworks.size)
            socialNetworks.forEach { it.writeToParcel(dest, flags) }
        }
        if (channels == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(channels.size)
            // The reader rebuilds these with the creator from parcelableCreator, so Channel's own
            // write and read must stay symmetric.
            channels.forEach { it.writeToParcel(dest, flags) }
        }
        if (loyalty == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Only the presence flag is written here; LoyaltyInfo.CREATOR on the read side
            // consumes the rest.
            loyalty!!.writeToParcel(dest, flags)
        }
        if (profile_percents == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(profile_percents!!)
        }
        if (referralPromocodes == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The size is written before the elements so the reader knows how many
            // ReferralPromocodes to create.
            writeInt(referralPromocodes!!.size)
            referralPromocodes!!.forEach { it.writeToParcel(dest, flags) }
        }
    }

    /**
     * Delegates to the private Parcel constructor, which is otherwise unreachable from outside the
     * class.
     */
    class Creator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(source: Parcel): UserInfo =
            UserInfo(source)

        /**
         * Entries start as null and are filled by the framework.
         */
        override fun newArray(size: Int): Array<UserInfo?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Android framework looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = Creator()
    }
}
