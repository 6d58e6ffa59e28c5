package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.rivalrystats.RivalryStatsResponse

object GetLastMeetsInteractor {

    /**
     * This always returns exactly two items: a title and one LastMeets summary. Unlike goals or
     * penalties, it has no empty case.
     */
    fun execute(rivalryStatsResponse: RivalryStatsResponse, game: Game): List<StatisticItem> {
        val items = mutableListOf<StatisticItem>()

        items.add(StatisticItem.Title(titleRes = R.string.title_statistic_last_meets))

        // Team images and names come from game. All counts, wins, goals and points come from
        // rivalryStatsResponse.
        items.add(StatisticItem.LastMeets(
                homeTeamImage = game.homeTeam.image,
                visitorTeamImage = game.visitorTeam.image,
                homeTeamName = game.homeTeam.name,
                visitorTeamName = game.visitorTeam.name,
                count = rivalryStatsResponse.count,
                homeWins = rivalryStatsResponse.homeWins,
                visitorWins = rivalryStatsResponse.visitorWins,
                homeGoals = rivalryStatsResponse.homeGoals,
                visitorGoals = rivalryStatsResponse.visitorsGoals,
                homePoints = rivalryStatsResponse.homePoints,
                visitorPoints = rivalryStatsResponse.visitorPoints
        ))

        return items
    }

}
