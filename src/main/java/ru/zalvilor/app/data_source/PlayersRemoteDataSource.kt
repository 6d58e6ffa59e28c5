/*
 * Forwards player requests to ApiService: top players, transfers within a period, main-page
 * players and three player-card lookups by id.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class PlayersRemoteDataSource(
    private val apiService: ApiService,
) {

    suspend fun getTopPlayerV3() = apiService.getTopPlayerV3WithCoroutines()

    /**
     * The period bounds are Ints passed by name, so their order in the ApiService signature cannot
     * be swapped by mistake.
     */
    suspend fun getTransferPlayers(
        transfers_period_start: Int,
        transfers_period_end: Int
    ) = apiService.getTransferPlayersWithCoroutine(
        transfers_period_start = transfers_period_start,
        transfers_period_end = transfers_period_end
    )

    suspend fun getMainPageGdrivePlayers() = apiService.getMainPageGdrivePlayersWithCoroutine()

    suspend fun getPlayerCard(id: Int) = apiService.getPlayerCardWithCoroutine(id)

    suspend fun getNewPlayerCard(id: Int) = apiService.getNewPlayerCardWithCoroutine(id)

    suspend fun getNewPlayerCardInnerId(id: Int) = apiService.getNewPlayerCardInnerIdWithCoroutine(id)

}
