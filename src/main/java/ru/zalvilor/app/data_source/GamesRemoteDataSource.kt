/*
 * Forwards game, lineup, timeline, review, live-score and play-off requests to ApiService, one
 * suspend call per method, with no caching or mapping, so each return type is whatever the
 * matching ApiService method returns.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class GamesRemoteDataSource(
    private val apiService: ApiService,
) {


    suspend fun getMainPageNearestGames() = apiService.getMainPageNearestGamesWithCoroutine()

    suspend fun getGameById(gameId: Int) = apiService.getGameByIdWithCoroutine(gameId)

    suspend fun getLineUpForGame(gameId: Int) = apiService.getLineUpForGameWithCoroutine(gameId)

    suspend fun getTimelineForGame(gameId: Int) = apiService.getTimelineForGameWithCoroutine(gameId)

    suspend fun getGamesReview(idGame: Int) = apiService.getGamesReview(idGame)

    suspend fun updateGameNowScore(idGame: Int) = apiService.updateGameNowScore(idGame)

    suspend fun getTournamentPlayOff() = apiService.getTournamentPlayOff()
}
