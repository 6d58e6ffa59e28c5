/*
 * Parcels one unpaid-order seat by hand: writeToParcel writes the four strings in constructor
 * order, and CREATOR reads them back in that same order, nulls included.
 */
package ru.zalvilor.app.domain.ticket

import android.os.Parcel
import android.os.Parcelable

/**
 * One reserved seat of an unpaid order; the detail screen groups seats by calendarDay.
 */
data class SeatsUnpaidTickets(
    val calendarDay: String?,
    val ticketSeatFullName: String?,
    val calendarName: String? = null,
    val calendarTime: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SeatsUnpaidTickets> {
        override fun createFromParcel(parcel: Parcel) =
            SeatsUnpaidTickets(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<SeatsUnpaidTickets?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Keep this order in step with createFromParcel, since reordering either side shifts values
     * into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(calendarDay)
        dest.writeString(ticketSeatFullName)
        dest.writeString(calendarName)
        dest.writeString(calendarTime)
    }
}
