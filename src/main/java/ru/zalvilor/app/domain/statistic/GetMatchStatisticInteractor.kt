/*
 * Builds the match-statistics section from a title and one Statistic row that sets each home-team
 * figure beside its visitor counterpart. Unlike the goals and penalties sections, it always
 * returns both rows, whatever the figures hold.
 */
package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game

object GetMatchStatisticInteractor {

    fun execute(game: Game): List<StatisticItem> {
        val title = StatisticItem.Title(
                titleRes = R.string.title_statistic_match
        )
        // Each home value feeds a self field and each visitor value feeds the matching another
        // field. Swapping any pair here swaps the sides within the row.
        val statistic = StatisticItem.Statistic(
                selfCommandImage = game.homeTeam.image,
                selfCommandName = game.homeTeam.name,
                anotherCommandImage = game.visitorTeam.image,
                anotherCommandName = game.visitorTeam.name,
                selfSog = game.homeSog,
                anotherSog = game.visitorSog,
                selfSv = game.homeSv,
                anotherSv = game.visitorSv,
                selfHits = game.homeHits,
                anotherHits = game.visitorHits,
                selfFo = game.homeFo,
                anotherFo = game.visitorFo,
                selfPim = game.homePim,
                anotherPim = game.visitorPim,
                selfBls = game.homeBls,
                anotherBls = game.visitorBls,
                selfToa = game.homeToa,
                anotherToa = game.visitorToa
        )

        return listOf(title, statistic)
    }

}
