/*
 * Each billboard and type query runs on a background dispatcher and goes to
 * GDriveRemoteDataSource, and its result comes back unchanged. Callers on any thread can call
 * these methods because each one suspends until the call finishes.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.GDriveRemoteDataSource
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.BillboardTypes
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboards

/**
 * The dispatcher defaults to Dispatchers.IO but can be injected, so tests can supply their own.
 */
class GDriveRepository(
    private val gDriveRemoteDataSource: GDriveRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Returns the Retrofit Response as it is, so the caller must check its status and body.
     * Exceptions from the data source propagate out of withContext.
     */
    suspend fun getAllBillboard(): Response<Billboards> = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getAllBillboard()
    }

    suspend fun getSevenBillboards(): List<Billboard> = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getSevenBillboards()
    }

    /**
     * typeId is passed through without checks.
     */
    suspend fun getBillboardsTypes(typeId: Int): List<Billboard> = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getBillboardsTypes(typeId)
    }

    /**
     * Unlike the list-returning methods, this one also keeps the Response wrapper.
     */
    suspend fun getTypes(): Response<List<BillboardTypes>> = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getTypes()
    }

    suspend fun getNearestMatchBillboard(): Billboard = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getNearestMatchBillboard()
    }

    suspend fun getAllBillboardToday(): List<Billboard> = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getAllBillboardToday()
    }

    suspend fun getEventById(eventId: Int): Billboard = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getEventById(eventId)
    }

    suspend fun getNearestMatch(): Billboard = withContext(ioDispatcher) {
        gDriveRemoteDataSource.getNearestMatch()
    }
}
