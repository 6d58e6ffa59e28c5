/*
 * Turns a timeline's goals into statistic rows for a game. The goals are sorted by minute and each
 * is mapped to a Goal item. A title row heads them only when at least one goal exists.
 */
package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.timeline.TimelineResponse

object GetGoalsInteractor {

    fun execute(timelineResponse: TimelineResponse, game: Game): List<StatisticItem> {
        val title = StatisticItem.Title(titleRes = R.string.title_statistic_goals)
        val items = timelineResponse.goals
                .sortedBy { it.minute }
                .map {
                    // The scoring side's name is taken from selfTeam or anotherTeam, as isSelfGoal
                    // decides, and a null team throws here. The image falls back to an empty
                    // string when there is no selfScorer.
                    StatisticItem.Goal(
                            score = it.score,
                            minute = it.minute.toString(),
                            command = if (it.isSelfGoal()) game.selfTeam!!.name else game.anotherTeam!!.name,
                            image = it.selfScorer?.image ?: "",
                            name = it.getScorefFullName(),
                            assists = it.getFullAssistsString(),
                            selfPlayer = it.selfScorer
                    )
                }

        // With no goals the result is empty, so the section is dropped instead of showing a lone
        // title.
        return when (items.isNotEmpty()) {
                true -> listOf(title) + items
                else -> emptyList()
            }
    }

}
