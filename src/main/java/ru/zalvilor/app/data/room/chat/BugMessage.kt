/*
 * Room row for one chat message; image is the only nullable column.
 */
package ru.zalvilor.app.data.room.chat

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * An id of 0 lets Room generate the key; SerializedName affects Gson only, and Room columns keep
 * the field names.
 */
@Entity
data class BugMessage (
	@PrimaryKey(autoGenerate = true)
	var id: Long,

	val isAvangard: Boolean,

	val date: String,

	val time: String,

	val text: String,

	val image: String?,

	@SerializedName("image_width")
	val imageWidth: Int,

	@SerializedName("image_height")
	val imageHeight: Int
)
