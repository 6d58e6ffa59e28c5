/*
 * Returns a title followed by the latest tweet by datetime. A null or empty tweet list gives an
 * empty list.
 */
package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.timeline.TimelineResponse

object GetMatchTwitterInteractor {

    fun execute(timelineResponse: TimelineResponse): List<StatisticItem> {
        val title = StatisticItem.Title(titleRes = R.string.title_statistic_twitter)
        val items = timelineResponse.tweets
                ?.sortedBy { it.datetime }
                ?.takeIf { it.isNotEmpty() }

        return when {
            items != null -> listOf(title) + items.last()
            else -> emptyList()
        }
    }

}
