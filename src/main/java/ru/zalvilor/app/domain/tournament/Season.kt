/*
 * Holds a season's id and its start and end years, which Gson reads from JSON and which can be
 * passed between Android components as a Parcelable.
 */
package ru.zalvilor.app.domain.tournament

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Season(
    @SerializedName("id")         val id: Int,
    @SerializedName("start_year") val startYear: Int,
    @SerializedName("end_year")   val endYear: Int
) : Parcelable {
    /**
     * The fields are written in the same order createFromParcel reads them, so changing the order
     * on one side would mix up the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(startYear)
        parcel.writeInt(endYear)
    }

    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<Season> {
        override fun createFromParcel(parcel: Parcel): Season {
            return Season(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }
        override fun newArray(size: Int): Array<Season?> { return arrayOfNulls(size) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Season> = Creator()
    }
}
