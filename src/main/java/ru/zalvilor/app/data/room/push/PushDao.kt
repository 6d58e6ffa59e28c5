/*
 * Room DAO over Push: an RxJava read, a blocking read of the same rows, an upsert and a delete.
 */
package ru.zalvilor.app.data.room.push

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface PushDao {
	/**
	 * The Single runs the query on subscription and emits the list once.
	 */
	@Query("SELECT * FROM Push")
	fun getAllPush(): Single<List<Push>>

	@Query("SELECT * FROM Push")
	fun getAllPushForSize(): List<Push>

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(push: Push)

	/**
	 * Rows are matched by primary key id.
	 */
	@Delete
	fun delete(push: Push)
}
