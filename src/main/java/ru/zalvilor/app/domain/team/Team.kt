/*
 * Holds one team parsed by Gson from JSON and lets Android pass it between components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, with the nullable khlIdClub sent as a presence flag followed by its value.
 */
package ru.zalvilor.app.domain.team

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("conference")
    val conference: Int,
    @SerializedName("division")
    val division: Int,
    @SerializedName("khl_idclub")
    val khlIdClub: Int?
) : Parcelable {

    class Creator : Parcelable.Creator<Team> {
        override fun createFromParcel(source: Parcel) = Team(source)
        override fun newArray(size: Int) = arrayOfNulls<Team>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Team> = Creator()
    }

    /**
     * Reads in exactly the order writeToParcel writes. A flag of 0 gives null, and any other flag
     * reads the next int, so flag 1 followed by 42 yields 42.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        if (source.readInt() == 0) null
        else source.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(image)
        dest.writeString(city)
        dest.writeInt(conference)
        dest.writeInt(division)
        // Presence flag first, then the value when present
        if (khlIdClub == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(khlIdClub)
        }
    }

    /**
     * Uses a case-insensitive substring match, so any name that contains the word counts.
     */
    fun isSelf() = name.contains("Авангард", ignoreCase = true)

}
