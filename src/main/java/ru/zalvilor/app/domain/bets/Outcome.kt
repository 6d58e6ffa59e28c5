/*
 * Describes one outcome by an id, three titles and a factor value stored as text, and makes it
 * Parcelable. writeToParcel writes the id and then the four strings, and CREATOR reads them back
 * in that same order.
 */
package ru.zalvilor.app.domain.bets

import android.os.Parcel
import android.os.Parcelable

data class Outcome(
    val id: Int,
    val bet_block_title: String,
    val bet_title: String,
    val outcome_title: String,
    val factor_value: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(bet_block_title)
        dest.writeString(bet_title)
        dest.writeString(outcome_title)
        dest.writeString(factor_value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Outcome> = object : Parcelable.Creator<Outcome> {
            override fun createFromParcel(source: Parcel): Outcome {
                // Each string is asserted non-null with !!, so a parcel holding a null string here
                // throws a NullPointerException.
                return Outcome(
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!)
            }

            override fun newArray(size: Int): Array<Outcome?> {
                return arrayOfNulls(size)
            }
        }
    }
}
