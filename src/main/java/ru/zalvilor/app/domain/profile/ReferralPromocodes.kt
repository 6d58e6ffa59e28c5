/*
 * Holds a referral promocode whose fields may all be null, and makes it Parcelable so Android can
 * pass it between components. writeToParcel writes the fields in a fixed order, putting a presence
 * flag before each nullable Int, Float and Boolean. Creator.createFromParcel reads them back in
 * exactly that order, so any change on one side must be copied to the other.
 */
package ru.zalvilor.app.domain.profile

import android.os.Parcel
import android.os.Parcelable

data class ReferralPromocodes(
    var promosetId: Int?,
    var code: String?,
    var dateOfJoin: String?,
    var discountTypeId: Int?,
    var discountType: String?,
    var discountValue: Float?,
    var bonusTypeId: Int?,
    var bonusType: String?,
    var bonusValue: Float?,
    var active: Boolean?,
    var promosetName: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralPromocodes> = Creator()
    }

    class Creator : Parcelable.Creator<ReferralPromocodes> {
        // Each nullable value is preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel) = ReferralPromocodes(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()
        )
        /**
         * The framework fills the null slots when it unparcels an array of these objects.
         */
        override fun newArray(size: Int): Array<ReferralPromocodes?> = arrayOfNulls(size)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Copying the var property into a local lets Kotlin smart-cast it to non-null between
            // the check and the write.
            val promosetId = promosetId
            if (promosetId == null) writeInt(0) else {
                writeInt(1)
                writeInt(promosetId)
            }
            writeString(code)
            writeString(dateOfJoin)
            val discountTypeId = discountTypeId
            if (discountTypeId == null) writeInt(0) else {
                writeInt(1)
                writeInt(discountTypeId)
            }
            writeString(discountType)
            val discountValue = discountValue
            if (discountValue == null) writeInt(0) else {
                writeInt(1)
                writeFloat(discountValue)
            }
            val bonusTypeId = bonusTypeId
            if (bonusTypeId == null) writeInt(0) else {
                writeInt(1)
                writeInt(bonusTypeId)
            }
            writeString(bonusType)
            val bonusValue = bonusValue
            if (bonusValue == null) writeInt(0) else {
                writeInt(1)
                writeFloat(bonusValue)
            }
            val active = active
            if (active == null) writeInt(0) else {
                writeInt(1)
                // A Boolean takes two ints: active=false writes 1 then 0, and reading gives false
                // because 0 != 0 is false; null writes only 0.
                writeInt(if (active) 1 else 0)
            }
            // The last field written must also be the last one read, or later data in the parcel
            // would be misaligned.
            writeString(promosetName)
        }
    }
}
