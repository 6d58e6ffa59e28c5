/*
 * Carries a user's profile fields and copies them into and out of an Android Parcel by hand.
 * writeToParcel writes every field in declaration order, Creator.createFromParcel reads them back
 * in that same order, and CREATOR exposes the reader where Android looks for it. Because a Parcel
 * stores no field names, both sides must list fields identically; changing one without the other
 * misaligns every later read. Nullable numbers, flags and nested objects get a leading 0/1
 * presence marker, strings rely on writeString's own null handling, and lists add a count before
 * their elements.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Profile(
    val id:Int?, val email:String?, val phone:String?, val lastname:String?, val firstname:String?,
    val middlename:String?, val gender:Int? = null, val birthday:String? = null, val country:String?, val region:String?, val city:String?, val pushId:String?,
    val phoneConfirmed:Boolean?, val emailConfirmed:Boolean?, val mobileAppInstalled:Boolean?,
    val customerSourceId:Int?, val favoritePlayer:String?, val fanFromYear:Boolean?,
    val organization:String?, val socialNetworks:List<SocialNetworks>? = null,
    val channels:List<Channels>?, val loyalty:Loyalty?, val referralPromocodes:List<ReferralPromocodes>?,
    val marketingSegments:List<MarketingSegments>?
):Parcelable {

    /**
     * Each nullable Int, Boolean, list or nested object takes either one int (0 for null) or a 1
     * followed by its data, so the reader must check the marker before reading anything else.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 42 writes 1 then 42, while a null id writes a single 0.
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1); id?.let(parcel::writeInt)
        }
        // writeString accepts null and readString returns it, so strings need no separate marker.
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(lastname)
        parcel.writeString(firstname)
        parcel.writeString(middlename)
        if (gender == null) parcel.writeInt(0) else {
            parcel.writeInt(1); gender?.let(parcel::writeInt)
        }
        parcel.writeString(birthday)
        parcel.writeString(country)
        parcel.writeString(region)
        parcel.writeString(city)
        parcel.writeString(pushId)
        // A Boolean becomes the marker plus 1 or 0, keeping three states: null writes 0, false
        // writes 1, 0 and true writes 1, 1.
        if (phoneConfirmed == null) parcel.writeInt(0) else {
            parcel.writeInt(1); phoneConfirmed?.let { value ->
                parcel.writeInt(if (value) 1 else 0)
            }
        }
        if (emailConfirmed == null) parcel.writeInt(0) else {
            parcel.writeInt(1); emailConfirmed?.let { value ->
                parcel.writeInt(if (value) 1 else 0)
            }
        }
        if (mobileAppInstalled == null) parcel.writeInt(0) else {
            parcel.writeInt(1); mobileAppInstalled?.let { value ->
                parcel.writeInt(if (value) 1 else 0)
            }
        }
        if (customerSourceId == null) parcel.writeInt(0) else {
            parcel.writeInt(1); customerSourceId?.let(parcel::writeInt)
        }
        parcel.writeString(favoritePlayer)
        if (fanFromYear == null) parcel.writeInt(0) else {
            parcel.writeInt(1); fanFromYear?.let { value ->
                parcel.writeInt(if (value) 1 else 0)
            }
        }
        parcel.writeString(organization)
        // A list is written as marker, size, then each element via its own writeToParcel. An empty
        // list writes 1, 0 and reads back as an empty list rather than null.
        if (socialNetworks == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            val size = socialNetworks.size
            parcel.writeInt(size)
            for (it in socialNetworks) it.writeToParcel(parcel, flags)
        }
        if (channels == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            val size = channels.size
            parcel.writeInt(size)
            for (it in channels) it.writeToParcel(parcel, flags)
        }
        if (loyalty == null) parcel.writeInt(0) else {
            // The nested Loyalty data sits inline right after its marker, so Loyalty's own format
            // fixes where the next field starts.
            parcel.writeInt(1); loyalty.writeToParcel(parcel, flags)
        }
        if (referralPromocodes == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            val size = referralPromocodes.size
            parcel.writeInt(size)
            for (it in referralPromocodes) it.writeToParcel(parcel, flags)
        }
        if (marketingSegments == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            val size = marketingSegments.size
            parcel.writeInt(size)
            for (it in marketingSegments) it.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Profile> {
        // Every nullable value is preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel): Profile {
            // Reads must mirror writeToParcel exactly; a marker read out of place would be taken
            // as data and shift every later field.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val email = parcel.readString()
            val phone = parcel.readString()
            val lastname = parcel.readString()
            val firstname = parcel.readString()
            val middlename = parcel.readString()
            val gender = if (parcel.readInt() == 0) null else parcel.readInt()
            val birthday = parcel.readString()
            val country = parcel.readString()
            val region = parcel.readString()
            val city = parcel.readString()
            val pushId = parcel.readString()
            // Any nonzero int after the marker reads as true, which matches the 1/0 written for
            // Booleans.
            val phoneConfirmed = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val emailConfirmed = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val mobileAppInstalled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val customerSourceId = if (parcel.readInt() == 0) null else parcel.readInt()
            val favoritePlayer = parcel.readString()
            val fanFromYear = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val organization = parcel.readString()
            val socialNetworks = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                // The size read from the parcel serves as the list's initial capacity, and repeat
                // then reads that many elements.
                val list = ArrayList<SocialNetworks>(size)
                repeat(size) { list.add(SocialNetworks.CREATOR.createFromParcel(parcel)) }
                list
            }
            val channels = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<Channels>(size)
                // parcelableCreator finds the Channels creator from the reified type; it must
                // consume exactly the bytes Channels.writeToParcel produced.
                repeat(size) { list.add(parcelableCreator<Channels>().createFromParcel(parcel)) }
                list
            }
            // Loyalty is only read when its marker is nonzero, matching the inline write in
            // writeToParcel.
            val loyalty = if (parcel.readInt() == 0) null else parcelableCreator<Loyalty>().createFromParcel(parcel)
            val referralPromocodes = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<ReferralPromocodes>(size)
                repeat(size) { list.add(ReferralPromocodes.CREATOR.createFromParcel(parcel)) }
                list
            }
            val marketingSegments = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<MarketingSegments>(size)
                repeat(size) { list.add(MarketingSegments.CREATOR.createFromParcel(parcel)) }
                list
            }
            // Arguments are passed positionally, so their order has to follow the constructor's
            // parameter order, which here also matches the parcel order.
            return Profile(
                id, email, phone, lastname, firstname, middlename, gender, birthday, country, region, city, pushId,
                phoneConfirmed, emailConfirmed, mobileAppInstalled, customerSourceId, favoritePlayer, fanFromYear,
                organization, socialNetworks, channels, loyalty, referralPromocodes, marketingSegments
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparcelling several Profile values;
         * slots start as null.
         */
        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = Creator()
    }
}
