/*
 * Wraps one string so it can be passed through an Android Parcel, writing and reading just that
 * single field.
 */
package ru.zalvilor.app.domain.vk

import android.os.Parcel
import android.os.Parcelable

data class MarketingSegments(val string: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(string)
    }

    companion object CREATOR : Parcelable.Creator<MarketingSegments> {
        /**
         * The !! throws if the parcel holds null at this position, so reading must match what
         * writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) = MarketingSegments(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<MarketingSegments>(size)
    }

}
