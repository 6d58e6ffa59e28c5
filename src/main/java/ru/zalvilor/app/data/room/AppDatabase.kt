/*
 * Room database with one table per listed entity; Room generates the class behind the abstract DAO
 * getters.
 */
package ru.zalvilor.app.data.room

import androidx.room.Database
import androidx.room.RoomDatabase

import ru.zalvilor.app.data.room.chat.BugMessage
import ru.zalvilor.app.data.room.chat.MessageDao
import ru.zalvilor.app.data.room.push.Push
import ru.zalvilor.app.data.room.push.PushDao

/**
 * Changing either entity's fields needs a higher version plus a migration, because Room checks the
 * stored schema on open.
 */
@Database(entities = [
    BugMessage::class,
    Push::class

], version = 1, exportSchema = false)
abstract class AppDatabase: RoomDatabase() {
    abstract fun messageDao(): MessageDao
    abstract fun pushDao(): PushDao
}
