/*
 * Forwards game, stats, line-up and Twitter requests to ApiFactory.service. Each argument passes
 * through unchanged except the month, which is formatted first.
 */
package ru.zalvilor.app.data.gateway

import org.joda.time.DateTime
import ru.zalvilor.app.common.utils.getLoadingMonthString
import ru.zalvilor.app.data.api.ApiFactory

object GamesGateway {
    private val api = ApiFactory.service

    /**
     * The month goes to the api as "yyyy-MM".
     */
    fun getGamesByMonth(month: DateTime) = api.getGamesByMonth(getLoadingMonthString(month))

    fun getGameById(gameId: Int) = api.getGameById(gameId)

    fun getLastGamesForTeam(teamId: Int, take: Int) = api.getLastGames(teamId, take)

    fun getRivalryStats(gameId: Int) = api.getRivalryStats(gameId)

    /**
     * Timeline, line-up and rivalry stats are all keyed by the same gameId.
     */
    fun getTimeline(gameId: Int) = api.getTimelineForGame(gameId)

    fun getLineUpForGame(gameId: Int) = api.getLineUpForGame(gameId)

    /**
     * page is nullable and is forwarded as is.
     */
    fun getTwitterMessages(gameId: Int, page: Int?) = api.getTwitterForGame(gameId, page)
}
