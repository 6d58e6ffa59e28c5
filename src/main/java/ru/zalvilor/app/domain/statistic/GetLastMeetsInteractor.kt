/*
 * Builds a game's head-to-head section. It is a title row followed by one LastMeets row that joins
 * both teams' images and names to the rivalry totals.
 */
package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.rivalrystats.RivalryStatsResponse

object GetLastMeetsInteractor {

    fun execute(rivalryStatsResponse: RivalryStatsResponse, game: Game): List<StatisticItem> {
        val items = mutableListOf<StatisticItem>()

        items.add(StatisticItem.Title(titleRes = R.string.title_statistic_last_meets))

        // Home figures fill the self fields and visitor figures fill the another fields, so the
        // self side is always the home team. Count, wins, goals and points are copied unchanged,
        // with no check or conversion.
        items.add(StatisticItem.LastMeets(
                selfCommandImage = game.homeTeam.image,
                anotherCommandImage = game.visitorTeam.image,
                selfCommandName = game.homeTeam.name,
                anotherCommandName = game.visitorTeam.name,
                meetsCount = rivalryStatsResponse.count,
                selfWins = rivalryStatsResponse.homeWins,
                anotherWins = rivalryStatsResponse.visitorWins,
                selfGoals = rivalryStatsResponse.homeGoals,
                anotherGoals = rivalryStatsResponse.visitorsGoals,
                selfPoints = rivalryStatsResponse.homePoints,
                anotherPoints = rivalryStatsResponse.visitorPoints
        ))

        return items
    }

}
