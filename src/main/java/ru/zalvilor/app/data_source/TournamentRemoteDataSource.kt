/*
 * Fetches standings for a season range by forwarding seasonStart and seasonEnd unchanged to
 * ApiService and returning the Retrofit Response as is.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.tournament.Standing

class TournamentRemoteDataSource constructor(
    private val apiService: ApiService,
) {
    suspend fun getStandingStatistics(seasonStart: Int, seasonEnd: Int): Response<Standing> {
        return apiService.getStandingStatisticsWithCoroutine(seasonStart, seasonEnd)
    }
}
