/*
 * Card record that Android can pass between components as a Parcelable, with writeToParcel and
 * Creator sharing one field order.
 */
package ru.zalvilor.app.domain.loyalty

import android.os.Parcel
import android.os.Parcelable

data class Cards(
    var num:String,
    var statusId:Long,
    var statusName:String,
    var typeId:Long,
    var typeName:String
):Parcelable{
    /**
     * Writes the five fields in declaration order, and createFromParcel reads them back in exactly
     * that order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(num)
        parcel.writeLong(statusId)
        parcel.writeString(statusName)
        parcel.writeLong(typeId)
        parcel.writeString(typeName)
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cards> = Creator()
    }
    class Creator : Parcelable.Creator<Cards> {
        /**
         * Any null string read here throws, because all three string fields are non-null.
         */
        override fun createFromParcel(parcel: Parcel): Cards {
            return Cards(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<Cards?> {
            return arrayOfNulls(size)
        }
    }
}
