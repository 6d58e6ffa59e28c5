/*
 * Carries one menu item between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so both must change together.
 */
package ru.zalvilor.app.domain.food

import android.os.Parcel
import android.os.Parcelable

data class FoodMenuItemStId(
    val id: Int,
    val ident: Int?,
    val code: Int?,
    val name: String?,
    val rkeeper_image: String?,
    val price: Int?,
    val description: String?,
    val rkeeper_description: String?,
    val image: String?,
    val active: Boolean?,
    var amount: Int = 0
) : Parcelable {
    /**
     * Reads positionally: each nullable number takes one marker int and, only when that marker is
     * nonzero, a second int holding the value.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else  parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else  parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else if (parcel.readInt() == 0) false else true,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Presence marker: ident 5 writes 1 then 5, while null writes only 0, which keeps the
        // reader aligned.
        if (ident == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(ident)
        }
        if (code == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        parcel.writeString(name)
        parcel.writeString(rkeeper_image)
        if (price == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(price)
        }
        parcel.writeString(description)
        parcel.writeString(rkeeper_description)
        parcel.writeString(image)
        if (active == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // Written as 0 or 1 after its marker; the reader maps 0 to false and any other value
            // to true.
            parcel.writeInt(if (active==false) 0 else 1)
        }
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FoodMenuItemStId> {
        override fun createFromParcel(parcel: Parcel): FoodMenuItemStId {
            return FoodMenuItemStId(parcel)
        }

        override fun newArray(size: Int): Array<FoodMenuItemStId?> {
            return arrayOfNulls(size)
        }
    }
}
