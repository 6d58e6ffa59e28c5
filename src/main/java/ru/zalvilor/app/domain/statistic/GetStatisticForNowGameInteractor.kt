/*
 * Loads the game's timeline by id and maps it to statistic items using only the timeline builder,
 * with no other sections.
 */
package ru.zalvilor.app.domain.statistic

import io.reactivex.Single
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.domain.games.Game

object GetStatisticForNowGameInteractor {

    fun execute(game: Game): Single<List<StatisticItem>> {
        return GamesGateway.getTimeline(game.id).map {
            return@map GetTimelineInteractor.execute(it, game)
        }
    }
}
