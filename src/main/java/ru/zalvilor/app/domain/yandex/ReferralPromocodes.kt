/*
 * Holds one promo set's code, join date, discount and bonus details and active state, and lets
 * Android pass it between components through a Parcel. The secondary constructor reads fields in
 * exactly the order writeToParcel writes them, so adding or moving a field means changing both
 * together. Nullable numbers and the boolean each travel as a presence int followed by the value,
 * while strings use Parcel's own null handling.
 */
package ru.zalvilor.app.domain.yandex

import android.os.Parcel
import android.os.Parcelable

data class ReferralPromocodes(
    var promosetId: Int?, var code: String?,
    var dateOfJoin: String?,  var discountTypeId: Int?,
    var discountType: String?, var discountValue: Float?,
    var bonusTypeId: Int?, var bonusType: String?,
    var bonusValue: Float?, var active: Boolean?,
    var promosetName: String?
) : Parcelable {
    /**
     * Each nullable number is read as a flag first: 0 means null and no value follows, and any
     * other flag means the next int or float is the value.
     */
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
        // For example, promosetId = 5 writes 1 then 5, while null writes only 0, which matches the
        // constructor's branch.
        if (promosetId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            promosetId?.let { parcel.writeInt(it) }
        }
        parcel.writeString(code)
        parcel.writeString(dateOfJoin)
        if (discountTypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discountTypeId?.let { parcel.writeInt(it) }
        }
        parcel.writeString(discountType)
        if (discountValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discountValue?.let { parcel.writeFloat(it) }
        }
        if (bonusTypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bonusTypeId?.let { parcel.writeInt(it) }
        }
        parcel.writeString(bonusType)
        if (bonusValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bonusValue?.let { parcel.writeFloat(it) }
        }
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as a second int, so a present false writes 1 then 0 and is
            // read back as false.
            active?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        parcel.writeString(promosetName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild instances, and newArray returns
     * slots filled with null.
     */
    companion object CREATOR : Parcelable.Creator<ReferralPromocodes> {
        override fun createFromParcel(parcel: Parcel): ReferralPromocodes {
            return ReferralPromocodes(parcel)
        }

        override fun newArray(size: Int): Array<ReferralPromocodes?> {
            return arrayOfNulls(size)
        }
    }
}
