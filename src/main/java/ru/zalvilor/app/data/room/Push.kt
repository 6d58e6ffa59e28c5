/*
 * Room entity of received pushes; inserting with id 0 auto-generates the key.
 */
package ru.zalvilor.app.data.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Push(@PrimaryKey(autoGenerate = true) var id: Long, var title: String, var description: String, var url: String)
