/*
 * Builds a game's recent-games section. It starts with a title and a header naming both teams,
 * then adds one row per index, setting the home team's game beside the visitor team's.
 */
package ru.zalvilor.app.domain.statistic

import kotlin.math.max
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game

object GetLastGamesInteractor {

    fun execute(game: Game, homeGames: List<Game>, visitorGames: List<Game>): List<StatisticItem> {
        val items = mutableListOf<StatisticItem>()

        items.add(StatisticItem.Title(titleRes = R.string.title_statistic_last_games))

        items.add(StatisticItem.LastGamesHeader(
                selfCommandImage = game.homeTeam.image,
                selfCommandName = game.homeTeam.name,
                anotherCommandImage = game.visitorTeam.image,
                anotherCommandName = game.visitorTeam.name
        ))

        // Rows run to the longer list. Sizes 3 and 2 give indices 0..2, and index 2 gets a null
        // visitor game. Two empty lists give 0..-1, so no rows are added.
        val lastCount = max(homeGames.size, visitorGames.size) - 1

        (0..lastCount).forEach { index ->
            val lastGames = StatisticItem.LastGames(
                    evenPosition = (index % 2) == 0,
                    selfGame = homeGames.getOrNull(index),
                    anotherGame = visitorGames.getOrNull(index)
            )
            items.add(lastGames)
        }

        return items
    }

}
