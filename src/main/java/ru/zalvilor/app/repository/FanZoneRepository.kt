/*
 * Exposes fan club info and daily schedule data through suspend methods. Each method forwards to
 * the remote data source inside withContext(ioDispatcher), so the network work leaves the caller's
 * thread.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvilor.app.data_source.FanZoneRemoteDataSource
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleResponse
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleType
import ru.zalvilor.app.domain.main_package_arena.fun_club.FunClub

class FanZoneRepository(
    private val fanZoneRemoteDataSource: FanZoneRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getFunClubInfo() : FunClub {
        // withContext returns the block's value, and any exception from the data source propagates
        // to the caller.
        return withContext(ioDispatcher) {
            fanZoneRemoteDataSource.getFunClubInfo()
        }
    }

    suspend fun getDailyScheduleType() : List<DailyScheduleType> {
        return withContext(ioDispatcher) {
            fanZoneRemoteDataSource.getDailyScheduleType()
        }
    }

    /**
     * eventType is passed through unchanged; nothing here validates it or handles an empty string.
     */
    suspend fun getDailyScheduleByType(eventType : String) : DailyScheduleResponse {
        return withContext(ioDispatcher) {
            fanZoneRemoteDataSource.getDailyScheduleByType(eventType)
        }
    }
}
