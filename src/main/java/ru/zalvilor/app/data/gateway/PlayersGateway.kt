/*
 * Forwards team and player requests to the shared service and declares the Single type each one
 * returns.
 */
package ru.zalvilor.app.data.gateway

import io.reactivex.Single
import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.domain.Response
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.Player
import ru.zalvilor.app.domain.team.ShortPlayerStatistics
import ru.zalvilor.app.domain.team.TopPlayers

object PlayersGateway {
    private val api = ApiFactory.service

    /**
     * Always sends the fixed value 150.
     */
    fun getAvangardTeam(): Single<Response<Player>> = api.getAvangardTeam(150)

    fun getTeam(): Single<List<ShortPlayerStatistics>> = api.getTeam()

    fun getTopPlayers(): Single<TopPlayers> = api.getTopPlayers()

    /**
     * limit may be null and is passed on as is, while offset is required.
     */
    fun getMedia(id: Int, limit: Int?, offset: Int): Single<Response<Media>> = api.getMediaForPlayer(id, limit, offset)

    fun getPlayerCard(playerId: Int) = api.getPlayerCard(playerId)

}
