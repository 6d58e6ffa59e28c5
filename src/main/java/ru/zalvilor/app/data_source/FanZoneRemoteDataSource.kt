/*
 * Fan-zone requests forwarded to ApiService, each returning a parsed body with no status wrapper.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleResponse
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleType
import ru.zalvilor.app.domain.main_package_arena.fun_club.FunClub

class FanZoneRemoteDataSource(private val apiService: ApiService) {

    suspend fun getFunClubInfo(): FunClub {
        return apiService.getFunCubInfoWithCoroutine()
    }

    /**
     * The listed types supply the eventType strings for getDailyScheduleByType.
     */
    suspend fun getDailyScheduleType(): List<DailyScheduleType> {
        return apiService.getDailyScheduleTypeWithCoroutines()
    }

    /**
     * eventType is sent as given, with no check against the known types.
     */
    suspend fun getDailyScheduleByType(eventType: String): DailyScheduleResponse {
        return apiService.getDailyScheduleByTypeWithCoroutine(eventType)
    }
}
