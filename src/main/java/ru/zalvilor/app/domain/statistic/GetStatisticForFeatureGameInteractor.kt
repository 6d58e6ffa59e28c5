/*
 * Assembles a game's statistics from three gateway requests. The rivalry stats become the
 * last-meets section. Both teams' recent games, fetched together, become the last-games section.
 * The two sections are merged into one list only after all three requests succeed.
 */
package ru.zalvilor.app.domain.statistic

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.domain.games.Game

object GetStatisticForFeatureGameInteractor {

    /**
     * Passed as take to each team's recent-games request.
     */
    private const val LAST_GAMES_LIMIT = 3

    fun execute(game: Game): Single<List<StatisticItem>> {
        val meetsSingle = GamesGateway.getRivalryStats(gameId = game.id)
                .map { GetLastMeetsInteractor.execute(it, game) }

        // The zip waits for both team requests, and a failure in either fails the whole result.
        val lastGamesSingle = Single.zip(
                GamesGateway.getLastGamesForTeam(teamId = game.homeTeam.id, take = LAST_GAMES_LIMIT),
                GamesGateway.getLastGamesForTeam(teamId = game.visitorTeam.id, take = LAST_GAMES_LIMIT),
                BiFunction { homeLastGames, visitorLastGames ->
                    homeLastGames.results to visitorLastGames.results
                }
        ).map { (homeLastGames, visitorLastGames) ->
            GetLastGamesInteractor.execute(
                    game = game,
                    homeGames = homeLastGames,
                    visitorGames = visitorLastGames
            )
        }

        // Last games always come before last meets in the merged list, whichever request finishes
        // first.
        return Single.zip(
                meetsSingle, lastGamesSingle,
                BiFunction { meets, last -> last + meets }
        )
    }

}
