/*
 * Moves each game-related remote request off the caller's dispatcher: every method wraps one
 * GamesRemoteDataSource call in withContext(ioDispatcher), suspends until it finishes and hands
 * back its result unchanged. The repository itself keeps no state between calls. All methods but
 * getMainPageNearestGames return a retrofit Response, which leaves status codes and null bodies
 * for the caller to handle.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.GamesRemoteDataSource
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.games.NearestGames
import ru.zalvilor.app.domain.games.UpdateGameNowScoreResponse
import ru.zalvilor.app.domain.lineup.LineUpResponse
import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.domain.timeline.TimelineResponse
import ru.zalvilor.app.domain.tournament.PlayOffResponse

class GamesRepository(
    private val gamesRemoteDataSource: GamesRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Returns NearestGames directly instead of a Response, so callers have no HTTP status to check
     * here.
     */
    suspend fun getMainPageNearestGames(): NearestGames = withContext(ioDispatcher) {
        gamesRemoteDataSource.getMainPageNearestGames()
    }

    suspend fun getGameById(gameId: Int): Response<Game> = withContext(ioDispatcher) {
        gamesRemoteDataSource.getGameById(gameId)
    }

    suspend fun getLineUpForGame(gameId: Int): Response<LineUpResponse> =
        withContext(ioDispatcher) {
            gamesRemoteDataSource.getLineUpForGame(gameId)
        }

    suspend fun getTimelineForGame(gameId: Int): Response<TimelineResponse> =
        withContext(ioDispatcher) {
            gamesRemoteDataSource.getTimelineForGame(gameId)
        }

    suspend fun getGamesReview(gameId: Int): Response<GameReview> = withContext(ioDispatcher) {
        gamesRemoteDataSource.getGamesReview(gameId)
    }

    suspend fun updateGameNowScore(idGame: Int): Response<UpdateGameNowScoreResponse> =
        withContext(ioDispatcher) {
            gamesRemoteDataSource.updateGameNowScore(idGame)
        }

    suspend fun getTournamentPlayOff(): Response<PlayOffResponse> =
        withContext(ioDispatcher) {
            gamesRemoteDataSource.getTournamentPlayOff()
        }
}
