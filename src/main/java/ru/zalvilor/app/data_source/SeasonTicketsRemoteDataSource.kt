/*
 * Loads season tickets from ApiService in a single suspend call.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class SeasonTicketsRemoteDataSource(
    private val apiService: ApiService,
) {

    suspend fun getSeasonTickets() = apiService.getSeasonTickets()
}
