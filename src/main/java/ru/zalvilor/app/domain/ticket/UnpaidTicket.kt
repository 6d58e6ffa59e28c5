/*
 * Holds one unpaid ticket order (prices, status codes, buyer names and contacts, seats and a paid
 * flag) and lets Android pass it between components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and createFromParcel in the CREATOR reads them back in exactly that
 * order, so both must change together. Each seat entry is written and read by SeatsUnpaidTickets
 * itself. String fields go straight through Parcel.writeString and readString, which carry null on
 * their own, so only numbers, the list and the boolean need an explicit presence flag.
 */
package ru.zalvilor.app.domain.ticket

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is nullable, so a ticket can hold partial data; being a data class, equality and
 * copy work on all these values.
 */
data class UnpaidTicket (
    val id: Int?,
    val date: String?,
    val regNum: String?,

    val price: Double?,
    val nominalPrice: Double?,

    val origPrice: Double?,

    val paymentPrice: Double?,
    val paymentBonus: Double?,
    val discountPrice: Double?,

    val status: String?,
    val statusName: String?,
    val payStatus: String?,
    val payStatusName: String?,

    val ticketQuantity: Int?,

    val lockTime: String?,

    val firstName: String?,
    val lastName: String?,
    val middleName: String?,

    val email: String?,

    val mobilePhone: String?,
    val fiscal: String?,
    val seats: List<SeatsUnpaidTickets>?,

    val paid: Boolean?
): Parcelable  {

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which this
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<UnpaidTicket> {

        override fun createFromParcel(parcel: Parcel): UnpaidTicket {
            // A zero flag means null with no value after it; otherwise the next int is the id. For
            // example, 1 then 42 gives 42, while a lone 0 gives null.
            val id: Int?
            id = if (parcel.readInt() == 0) null
            else parcel.readInt()
            val date = parcel.readString()
            val regNum = parcel.readString()
            val price: Double?
            price = if (parcel.readInt() == 0) null
            else parcel.readDouble()
            val nominalPrice: Double?
            nominalPrice = if (parcel.readInt() == 0) null
            else parcel.readDouble()
            val origPrice: Double?
            origPrice = if (parcel.readInt() == 0) null
            else parcel.readDouble()
            val paymentPrice: Double?
            paymentPrice = if (parcel.readInt() == 0) null
            else parcel.readDouble()
            val paymentBonus: Double?
            paymentBonus = if (parcel.readInt() == 0) null
            else parcel.readDouble()
            val discountPrice: Double?
            discountPrice = if (parcel.readInt() == 0) null
            else parcel.readDouble()
            val status = parcel.readString()
            val statusName = parcel.readString()
            val payStatus = parcel.readString()
            val payStatusName = parcel.readString()
            val ticketQuantity: Int?
            ticketQuantity = if (parcel.readInt() == 0) null
            else parcel.readInt()
            val lockTime = parcel.readString()
            val firstName = parcel.readString()
            val lastName = parcel.readString()
            val middleName = parcel.readString()
            val email = parcel.readString()
            val mobilePhone = parcel.readString()
            val fiscal = parcel.readString()
            // The list is stored as a flag, then a size, then that many seat entries. Two seats
            // read as 1, 2, seat, seat; an empty list written as 1, 0 comes back empty, not null.
            val seats: ArrayList<SeatsUnpaidTickets>?
            seats = if (parcel.readInt() == 0) null
            else {
                val size = parcel.readInt()
                ArrayList<SeatsUnpaidTickets>(size).apply {
                    for (i in 0 until size) add(SeatsUnpaidTickets.CREATOR.createFromParcel(parcel))
                }
            }

            // Two ints are needed here: a written false is 1 then 0, while null is a single 0.
            val paid: Boolean?
            paid = if (parcel.readInt() == 0) null
            else parcel.readInt() != 0

            // Arguments are positional, so they must stay in the same order as the constructor's
            // properties.
            return UnpaidTicket(
                id, date, regNum,
                price, nominalPrice,
                origPrice,
                paymentPrice, paymentBonus, discountPrice,
                status, statusName,
                payStatus, payStatusName,
                ticketQuantity,
                lockTime,
                firstName, lastName, middleName,
                email,
                mobilePhone, fiscal, seats,
                paid
            )
        }

        /**
         * Holds no tickets yet; the framework fills the slots.
         */
        override fun newArray(size: Int): Array<UnpaidTicket?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag: 0 for null, 1 followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeString(date)
        dest.writeString(regNum)
        if (price == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(price)
        }
        if (nominalPrice == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(nominalPrice)
        }
        if (origPrice == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(origPrice)
        }
        if (paymentPrice == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(paymentPrice)
        }
        if (paymentBonus == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(paymentBonus)
        }
        if (discountPrice == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(discountPrice)
        }
        dest.writeString(status)
        dest.writeString(statusName)
        dest.writeString(payStatus)
        dest.writeString(payStatusName)
        if (ticketQuantity == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(ticketQuantity)
        }
        dest.writeString(lockTime)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(middleName)
        dest.writeString(email)
        dest.writeString(mobilePhone)
        dest.writeString(fiscal)
        // The same flags are passed on so each seat writes itself with the same options as the
        // parent.
        if (seats == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(seats.size)
            seats.forEach { item -> item.writeToParcel(dest, flags) }
        }
        if (paid == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // Written as 1 or 0; the reader treats any nonzero value as true.
            dest.writeInt(if (paid) 1 else 0)
        }
    }
}
