/*
 * Moves the season-ticket purchase fetch off the caller's thread by running the remote data source
 * call on the injected dispatcher, and hands back the raw Retrofit response.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.SeasonTicketsRemoteDataSource
import ru.zalvilor.app.domain.season_tickets.SeasonTicketsPurchase

class SeasonTicketsRepository(
    private val seasonTicketsRemoteDataSource: SeasonTicketsRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getSeasonTickets(): Response<List<SeasonTicketsPurchase>> {
        return withContext(ioDispatcher) {
            seasonTicketsRemoteDataSource.getSeasonTickets()
        }
    }
}
