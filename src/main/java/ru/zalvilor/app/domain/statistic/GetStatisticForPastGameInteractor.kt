/*
 * Loads the game's timeline by id and joins four lists into one, in this order: match statistics
 * (built from the game alone), goals, penalties, then the timeline sections.
 */
package ru.zalvilor.app.domain.statistic

import io.reactivex.Single
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.domain.games.Game

object GetStatisticForPastGameInteractor {

    fun execute(game: Game): Single<List<StatisticItem>> {
        return GamesGateway.getTimeline(game.id).map {
            return@map GetMatchStatisticInteractor.execute(game) +
                    GetGoalsInteractor.execute(it, game) +
                    GetPenaltiesInteractor.execute(it, game) +
                    GetTimelineInteractor.execute(it, game)
        }
    }
}
