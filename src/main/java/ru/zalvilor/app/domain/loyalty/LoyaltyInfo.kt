/*
 * Holds loyalty account values and makes them Parcelable. writeToParcel writes every field in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order. Any added,
 * removed or reordered field must change in both methods together. Nullable numbers and the
 * Boolean get a presence int, strings rely on Parcel's own null handling, and the card list is
 * written as a flag, a count and then each element.
 */
package ru.zalvilor.app.domain.loyalty

import android.os.Parcel
import android.os.Parcelable

data class LoyaltyInfo(
        var regDate: String?,
        var statusId: Long?,
        var statusName: String?,
        var balance: Double?,
        var totalBalance: Double?,
        var active: Boolean?,
        var pointsToNextStatus: Double,
        var pointsToNextStatusTotal: Double,
        var nextStatusName: String?,
        var passesToNextStatusTotal: Int?,
        var seasonPasses: Int?,
        var cards: List<Cards>?

) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a presence flag: 0 for null, 1 when the value follows
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Strings get no flag because writeString records null itself and readString returns it.
        writeString(regDate)
        if (statusId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(statusId!!)
        }
        writeString(statusName)
        if (balance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(balance!!)
        }
        if (totalBalance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(totalBalance!!)
        }
        if (active == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The Boolean is stored as an int, 1 or 0; on reading, any non-zero value becomes
            // true.
            writeInt(if (active!!) {
                1
            } else {
                0
            }
            )
        }
        // These are non-null Doubles, so no presence flag precedes them.
        writeDouble(pointsToNextStatus)
        writeDouble(pointsToNextStatusTotal)
        writeString(nextStatusName)
        if (passesToNextStatusTotal == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(passesToNextStatusTotal!!)
        }
        if (seasonPasses == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(seasonPasses!!)
        }
        if (cards == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count comes first so the reader knows how many card records follow; each card
            // writes its fields inline into the same parcel.
            writeInt(cards!!.size)
            cards!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<LoyaltyInfo> {
        override fun createFromParcel(parcel: Parcel): LoyaltyInfo = with(parcel) {
            val regDate = readString()
            // The flag is read first: flag 1 followed by a long yields that long, while flag 0
            // yields null and reads nothing more.
            val statusId = if (readInt() == 0) null else readLong()
            val statusName = readString()
            val balance = if (readInt() == 0) null else readDouble()
            val totalBalance = if (readInt() == 0) null else readDouble()
            val active = if (readInt() == 0) null else {
                readInt() != 0
            }
            val pointsToNextStatus = readDouble()
            val pointsToNextStatusTotal = readDouble()
            val nextStatusName = readString()
            val passesToNextStatusTotal = if (readInt() == 0) null else readInt()
            val seasonPasses = if (readInt() == 0) null else readInt()
            val cards = if (readInt() == 0) {
                null
            } else {
                // Builds exactly the counted number of Cards from the current parcel position; a
                // count of 0 gives an empty list, not null.
                ArrayList<Cards>().apply {
                    val size = readInt()
                    for (i in 0 until size) {
                        add(Cards.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            LoyaltyInfo(regDate, statusId, statusName, balance, totalBalance, active, pointsToNextStatus,
                    pointsToNextStatusTotal, nextStatusName, passesToNextStatusTotal, seasonPasses, cards)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<LoyaltyInfo?> = arrayOfNulls(size)
    }

}
