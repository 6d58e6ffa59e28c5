/*
 * Holds up to three nullable Outcome values and carries them across an Android Parcel.
 * writeToParcel writes a 0 or 1 presence flag before each outcome and hands the outcome body to
 * Outcome.writeToParcel. CREATOR reads the same flags and bodies back, so the write order and the
 * read order must stay in step.
 */
package ru.zalvilor.app.domain.bets

import android.os.Parcel
import android.os.Parcelable

data class Bets(
    val outcome_1: Outcome?,
    val outcome_2: Outcome?,
    val outcome_3: Outcome?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Outcomes are written in the order 1, 2, 3, matching the constructor argument order in
        // createFromParcel. A Parcel is read strictly in sequence, so changing one order without
        // the other would shift every later field.
        if (outcome_1 == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            outcome_1.writeToParcel(parcel, flags)
        }
        if (outcome_2 == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            outcome_2.writeToParcel(parcel, flags)
        }
        if (outcome_3 == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            outcome_3.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives Bets a static CREATOR field, which is where Android looks
     * for the Creator.
     */
    companion object CREATOR : Parcelable.Creator<Bets> {
        // Each outcome is preceded by a presence flag: 0 means null
        override fun createFromParcel(parcel: Parcel): Bets =
            Bets(
                if (parcel.readInt() == 0) null else Outcome.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Outcome.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Outcome.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<Bets?> =
            arrayOfNulls(size)
    }
}
