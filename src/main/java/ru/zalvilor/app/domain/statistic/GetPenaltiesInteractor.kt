/*
 * Turns a timeline's penalties into statistic rows. They are sorted by minute, and each becomes a
 * Penalty item with the side's name, the length and the player. A title heads them only when any
 * penalties exist.
 */
package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.timeline.TimelineResponse

object GetPenaltiesInteractor {

    fun execute(timelineResponse: TimelineResponse, game: Game): List<StatisticItem> {
        val title = StatisticItem.Title(titleRes = R.string.title_statistic_penalties)
        val items = timelineResponse.penalties
                .sortedBy { it.minute }
                .map {
                    // The side is chosen by isSelfPenalty, and a null selfTeam or anotherTeam on
                    // the game throws here.
                    StatisticItem.Penalty(
                            minute = it.minute.toString(),
                            command = if (it.isSelfPenalty) game.selfTeam!!.name else game.anotherTeam!!.name,
                            time = it.length,
                            name = it.playerFullName,
                            selfPlayer = it.selfPlayer
                    )
                }

        return when (items.isNotEmpty()) {
            true -> listOf(title) + items
            else -> emptyList()
        }
    }

}
