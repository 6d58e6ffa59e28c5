/*
 * Fetches the standings for a season range from the remote data source. The call runs under
 * withContext on the injected dispatcher, Dispatchers.IO unless another is passed, so callers can
 * suspend from the main thread.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.TournamentRemoteDataSource
import ru.zalvilor.app.domain.tournament.Standing

class TournamentRepository(
    private val tournamentRemoteDataSource: TournamentRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getStandingStatistics(seasonStart: Int, seasonEnd: Int): Response<Standing> =
        withContext(ioDispatcher) {
            tournamentRemoteDataSource.getStandingStatistics(seasonStart, seasonEnd)
        }
}
