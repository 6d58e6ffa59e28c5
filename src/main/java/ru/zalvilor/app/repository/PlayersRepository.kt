/*
 * Delegates player queries to a remote data source, each wrapped in withContext on an injected
 * dispatcher that defaults to the IO pool. Some methods return the parsed model directly, while
 * others return the Retrofit Response, leaving status and body handling to the caller.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.PlayersRemoteDataSource
import ru.zalvilor.app.domain.match_center.NewPlayerCard
import ru.zalvilor.app.domain.team.GDrivePlayers
import ru.zalvilor.app.domain.team.PlayerCard
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.domain.transfers.TransferList

class PlayersRepository (
    private val playersRemoteDataSource: PlayersRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO)
{
    suspend fun getTopPlayerV3() : TopPlayersType {
        return withContext(ioDispatcher){playersRemoteDataSource.getTopPlayerV3()}
    }

    /**
     * Both period bounds are forwarded as given, and no ordering or range check is made here.
     */
    suspend fun getTransferPlayers(transfers_period_start: Int, transfers_period_end: Int): TransferList {
        return withContext(ioDispatcher) {
            playersRemoteDataSource.getTransferPlayers(transfers_period_start, transfers_period_end)
        }
    }

    /**
     * Because the result is a Response, callers must check isSuccessful and handle a body that may
     * be null.
     */
    suspend fun getPlayerCard(id: Int): Response<PlayerCard> {
        return withContext(ioDispatcher){
            playersRemoteDataSource.getPlayerCard(id)
        }
    }

    suspend fun getNewPlayerCard(id: Int): Response<NewPlayerCard> {
        return withContext(ioDispatcher){
            playersRemoteDataSource.getNewPlayerCard(id)
        }
    }

    /**
     * Has the same result type as getNewPlayerCard, and only the data-source method that receives
     * the id differs.
     */
    suspend fun getNewPlayerCardInnerId(id: Int): Response<NewPlayerCard> {
        return withContext(ioDispatcher){
            playersRemoteDataSource.getNewPlayerCardInnerId(id)
        }
    }

    suspend fun getMainPageGdrivePlayers(): GDrivePlayers {
        return withContext(ioDispatcher){
            playersRemoteDataSource.getMainPageGdrivePlayers()
        }
    }
}
