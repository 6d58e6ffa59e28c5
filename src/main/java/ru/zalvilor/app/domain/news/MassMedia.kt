/*
 * Media item parsed by Gson and passed between Android components as a Parcelable. The JSON key
 * "titleRes" fills `title`, while the other keys match their property names. `writeToParcel`
 * writes id, title, url and image in that order, and `CREATOR` reads them back in the same order.
 */
package ru.zalvilor.app.domain.news

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MassMedia(
        @SerializedName("id") val id: Int,
        @SerializedName("titleRes") val title: String,
        @SerializedName("url") val url: String?,
        @SerializedName("image") val image: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MassMedia> {
        override fun createFromParcel(parcel: Parcel): MassMedia {
            // Only the title is force-unwrapped. The nullable url and image read back as null when
            // a null was written.
            return MassMedia(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<MassMedia?> {
            return arrayOfNulls(size)
        }
    }
}
