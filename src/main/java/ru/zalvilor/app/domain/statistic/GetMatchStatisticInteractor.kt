package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game

object GetMatchStatisticInteractor {

    /**
     * This always returns two items, the title and then the statistic, with no empty case.
     */
    fun execute(game: Game): List<StatisticItem> {
        val title = StatisticItem.Title(
                titleRes = R.string.title_statistic_match
        )
        // Each pair of game fields feeds one named row: Sog to shoot, Sv to save, Hits to hits, Fo
        // to faceoffs, Pim to penalty, Bls to blocks, Toa to treatment.
        val statistic = StatisticItem.Statistic(
                homeTeamImage = game.homeTeam.image,
                homeTeam = game.homeTeam.name,
                visitorTeamImage = game.visitorTeam.image,
                visitorTeam = game.visitorTeam.name,
                homeShoot = game.homeSog,
                visitorShoot = game.visitorSog,
                homeSave = game.homeSv,
                visitorSave = game.visitorSv,
                homeHits = game.homeHits,
                visitorHits = game.visitorHits,
                homeFaceoffs = game.homeFo,
                visitorFaceoffs = game.visitorFo,
                homePenalty = game.homePim,
                visitorPenalty = game.visitorPim,
                homeBlocks = game.homeBls,
                visitorBlocks = game.visitorBls,
                homeTreatment = game.homeToa,
                visitorTreatment = game.visitorToa
        )

        return listOf(title, statistic)
    }

}
