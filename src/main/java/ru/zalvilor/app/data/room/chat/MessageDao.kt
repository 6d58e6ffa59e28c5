/*
 * Room DAO that reads, upserts and clears the bugmessage table, each call blocking its thread.
 */
package ru.zalvilor.app.data.room.chat

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MessageDao {
	/**
	 * SQLite table names ignore case, so this matches the BugMessage table.
	 */
	@Query("SELECT * FROM bugmessage")
	fun getAllMessage(): List<BugMessage>

	/**
	 * A row with an existing id replaces the old one.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertMessage(bugMessage: BugMessage)

	@Query("DELETE FROM bugmessage")
	fun deleteAllMessage()
}
