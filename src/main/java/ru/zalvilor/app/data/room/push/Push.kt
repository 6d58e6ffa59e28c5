/*
 * Room entity with a generated Long key and non-null title, description and url columns.
 */
package ru.zalvilor.app.data.room.push

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Push(
	@PrimaryKey(autoGenerate = true)
	var id: Long,
	var title: String,
	var description: String,
	var url: String,
)
