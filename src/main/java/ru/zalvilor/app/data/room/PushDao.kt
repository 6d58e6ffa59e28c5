/*
 * Room DAO for Push rows; getAllPush emits the whole table once as an RxJava Single.
 */
package ru.zalvilor.app.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Single

@Dao
interface PushDao {
    @Insert
    fun insert(push: Push)

    @Delete
    fun delete(push: Push)

    @Query("select * from Push")
    fun getAllPush(): Single<List<Push>>
}
