/*
 * Holds one referral promo-code record as nullable, mutable fields and lets Android pass it
 * between components by flattening it into a Parcel. Parcel reads are positional, so writeToParcel
 * and the Parcel constructor must handle fields in the same order with the same presence flags.
 * The CREATOR companion rebuilds instances by calling that constructor.
 */
package ru.zalvilor.app.domain.vk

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
    var promosetName: String?
) : Parcelable {
    // Nullable numbers are stored as a 0/1 presence flag followed by the value
    constructor(parcel: Parcel) : this(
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the mutable property into a local lets the compiler smart-cast it to non-null in
        // the else branch.
        val promosetId = promosetId
        if (promosetId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(promosetId)
        }
        parcel.writeString(code)
        parcel.writeString(dateOfJoin)
        val discountTypeId = discountTypeId
        if (discountTypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discountTypeId)
        }
        parcel.writeString(discountType)
        // A null discountValue takes one int (0); a present value takes an int (1) plus a float.
        val discountValue = discountValue
        if (discountValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(discountValue)
        }
        val bonusTypeId = bonusTypeId
        if (bonusTypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bonusTypeId)
        }
        parcel.writeString(bonusType)
        val bonusValue = bonusValue
        if (bonusValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(bonusValue)
        }
        // Boolean uses two levels: a presence flag, then 1 for true or 0 for false. So true is
        // written as 1, 1 and read back by comparing the second int with 0.
        val active = active
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (active) 1 else 0)
        }
        // Written last. A new field needs its write inserted here and its read placed at the
        // matching position in the constructor.
        parcel.writeString(promosetName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReferralPromocodes> {
        override fun createFromParcel(parcel: Parcel): ReferralPromocodes {
            return ReferralPromocodes(parcel)
        }

        /**
         * Slots start as null, which matches the nullable element type the Creator contract
         * declares.
         */
        override fun newArray(size: Int): Array<ReferralPromocodes?> {
            return arrayOfNulls(size)
        }
    }
}
