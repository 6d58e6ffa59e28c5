/*
 * Parcelable value for one news category or tag. Its four fields are written to a Parcel and read
 * back in the same fixed order.
 */
package ru.zalvilor.app.domain.news

import android.os.Parcel
import android.os.Parcelable

class CategoryNews(
        val id: Int,
        val title: String,
        val sorting_order: Int,
        val is_published: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeInt(sorting_order)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0. Any non-zero value
        // reads back as true.
        parcel.writeInt(if (is_published) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CategoryNews> {
        override fun createFromParcel(parcel: Parcel): CategoryNews {
            // Reads must match the write order exactly: int, string, int, int. The `!!` throws if
            // the title string comes back null.
            return CategoryNews(parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CategoryNews?> {
            return arrayOfNulls(size)
        }
    }

}
