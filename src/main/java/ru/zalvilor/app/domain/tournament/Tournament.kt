/*
 * Holds one tournament's data as Gson maps it from the JSON keys named in @SerializedName, and
 * lets Android pass it between components as a Parcelable. writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must change together. Nullable integers travel as a presence flag followed by
 * the value, booleans as 0/1 ints, and the nested season goes through Season's own parcel methods.
 */
package ru.zalvilor.app.domain.tournament

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Tournament(
        @SerializedName("id") val id: Int,
        @SerializedName("season") val season: Season,
        @SerializedName("part") val part: List<String>,
        @SerializedName("khl_id") val khlId: Int?,
        @SerializedName("team_id") val teamId: Int?,
        @SerializedName("current") val current: Boolean,
        @SerializedName("unofficial") val unofficial: Boolean,
        @SerializedName("ppgf") val ppgf: Int?,
        @SerializedName("shgf") val shgf: Int?,
        @SerializedName("shga") val shga : Int?,
        @SerializedName("ppga") val ppga: Int?,
        @SerializedName("pp_pct") val pp_pct: Double,
        @SerializedName("pk_pct") val pk_pct: Double,
        @SerializedName("kms_in_air") val kmsInAir: Int,
        @SerializedName("broken_sticks") val brokenSticks: Int
): Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; for each nullable Int a leading flag of 0
     * gives null and consumes no more, otherwise the next int is the value, so khlId = 5 arrives
     * as [1, 5] and null as [0].
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            Season.CREATOR.createFromParcel(parcel),
            parcel.createStringArrayList()!!,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) false else true,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt()
    ) {
    }

    /**
     * Writing one field out of step with the constructor shifts every later read, corrupting the
     * rest of the object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Season is written inline without a class marker, which is why the constructor rebuilds
        // it directly through Season.CREATOR.
        season.writeToParcel(parcel, flags)
        parcel.writeStringList(part)
        if (khlId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(khlId)
        }

        if (teamId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(teamId)
        }
        // Booleans go out as 1 or 0; the constructor treats any nonzero value as true.
        parcel.writeInt(if (current) 1 else 0)
        parcel.writeInt(if (unofficial) 1 else 0)

        if (ppgf == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(ppgf)
        }

        if (shgf == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(shgf)
        }

        if (shga == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(shga)
        }

        if (ppga == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(ppga)
        }

        // The doubles and the last two counts are non-null, so they carry no presence flag.
        parcel.writeDouble(pp_pct)
        parcel.writeDouble(pk_pct)
        parcel.writeInt(kmsInAir)
        parcel.writeInt(brokenSticks)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Tournament> {
        override fun createFromParcel(parcel: Parcel): Tournament {
            return Tournament(parcel)
        }

        override fun newArray(size: Int): Array<Tournament?> {
            return arrayOfNulls(size)
        }
    }


}
