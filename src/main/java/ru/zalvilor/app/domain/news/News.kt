/*
 * News article as parsed by Gson from JSON, also flattened into a Parcel for passing between
 * Android components. `writeToParcel` and `CREATOR.createFromParcel` must stay field-for-field in
 * step. The date goes through Java serialization, and each optional category set is written as a
 * presence flag, then a count, then each `CategoryNews` record. `formattedDate` and
 * `isImageExists` are derived from the stored fields.
 */
package ru.zalvilor.app.domain.news

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

import ru.zalvilor.app.common.utils.newsDate

data class News(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("announce") val announce: String,
        @SerializedName("image") val imageUrl: String?,
        @SerializedName("image_cropped") val imageUrlCropped: String?,
        @SerializedName("publish_date_time") val date: DateTime,
        @SerializedName("source_title") val sourceTitle: String?,
        @SerializedName("description") val description: String,
        @SerializedName("description_html") val htmlValue: String?,
        @SerializedName("tag_set") val tagSet: Set<CategoryNews>?,
        @SerializedName("categories") val categories: Set<CategoryNews>?,
        @SerializedName("original_description_in_api") val originalInApi: Boolean,
        @SerializedName("original_description") val originalDescription: String?
) : Parcelable {

    /**
     * Any field added, removed or reordered here must change the same way in `createFromParcel`,
     * or every later read takes the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(announce)
        parcel.writeString(imageUrl)
        parcel.writeString(imageUrlCropped)
        // `DateTime` is written with `writeSerializable`, which relies on `DateTime` being
        // `Serializable`. `createFromParcel` casts the result back.
        parcel.writeSerializable(date)
        parcel.writeString(sourceTitle)
        parcel.writeString(description)
        parcel.writeString(htmlValue)
        // Flag 0 marks null. Otherwise flag 1 and the size follow, so a set of 2 tags writes 1, 2,
        // then two records, and an empty set writes 1, 0. Null and empty therefore stay distinct.
        if (null == tagSet) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val list = tagSet.toList()
            parcel.writeInt(list.size)
            // Each tag writes its own fields inline into this same Parcel, with no per-item
            // header.
            list.forEach { it.writeToParcel(parcel, flags) }
        }
        if (null == categories) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val list = categories.toList()
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (originalInApi) 1 else 0)
        parcel.writeString(originalDescription)
    }

    /**
     * Both null and "" count as no image. Only `imageUrl` is checked, not `imageUrlCropped`.
     */
    fun isImageExists(): Boolean {
        return !imageUrl.isNullOrEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Recomputed on every access through the `newsDate` extension on `DateTime`.
     */
    val formattedDate: String
        get() = date.newsDate()

    companion object CREATOR : Parcelable.Creator<News> {
        // Constructor arguments are read in the write order. `!!` on title, announce and
        // description throws if a null was stored there.
        override fun createFromParcel(parcel: Parcel): News {
            return News(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    (parcel.readSerializable() as DateTime),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    with(parcel) {
                        // A 0 flag means the set was null when written, so no count or records
                        // follow it.
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            val size = parcel.readInt()
                            // `LinkedHashSet` keeps the records in the order they were written.
                            // `(0 until size).count()` equals `size`, so size 3 reads three
                            // records and size 0 reads none.
                            LinkedHashSet<CategoryNews>(size).apply {
                                repeat((0 until size).count()) {
                                    add(CategoryNews.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    with(parcel) {
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            val size = parcel.readInt()
                            LinkedHashSet<CategoryNews>(size).apply {
                                repeat((0 until size).count()) {
                                    add(CategoryNews.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }
}
