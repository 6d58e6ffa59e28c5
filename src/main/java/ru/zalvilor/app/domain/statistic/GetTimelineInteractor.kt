/*
 * Builds the ordered statistic list for one game: an optional Twitter title with the first tweet,
 * then goal and penalty events merged into one time-sorted line split by period headers. Every
 * event's circle flags start false; the period pass turns on the top circle after a header, and
 * the bottom circle before the next header and on the last event, using getPeriodByDiff to decide
 * where headers go.
 */
package ru.zalvilor.app.domain.statistic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.timeline.TimelineResponse

object GetTimelineInteractor {

    fun execute(timelineResponse: TimelineResponse, game: Game): List<StatisticItem> {
        val items = mutableListOf<StatisticItem>()

        // Twitter
        if (timelineResponse.tweets?.isNotEmpty() == true && game.isNow()) {
            items += StatisticItem.Title(R.string.title_statistic_twitter)
            items += timelineResponse.tweets.first()
        }

        // Timeline
        val timeline = mutableListOf<StatisticItem.TimelineEvent>()
        // Goals and penalties become the same event type, with eventData holding the score or the
        // penalty length; the circle flags are set later.
        for (goal in timelineResponse.goals) {
            timeline += StatisticItem.TimelineEvent(
                    type = StatisticItem.TimelineEvent.Type.GOAL,
                    eventData = goal.score,
                    minute = goal.minute,
                    second = goal.second,
                    description = goal.getFullAssistsString(),
                    showTopCircle = false,
                    showBottomCircle = false,
                    isSelfEvent = goal.isSelfGoal(),
                    name = goal.getScorefFullName(),
                    period = goal.period,
                    homeTeamId = timelineResponse.homeTeamId,
                    timeOutLength = timelineResponse.timeOutLength,
                    selfPlayer = goal.selfScorer
            )
        }

        // A penalty without a reason gets an empty description.
        for (penalty in timelineResponse.penalties) {
            timeline += StatisticItem.TimelineEvent(
                    type = StatisticItem.TimelineEvent.Type.PENALTY,
                    eventData = penalty.length,
                    minute = penalty.minute,
                    second = penalty.second,
                    description = penalty.reason?.title.orEmpty(),
                    showTopCircle = false,
                    showBottomCircle = false,
                    isSelfEvent = penalty.isSelfPenalty,
                    name = penalty.playerFullName,
                    period = penalty.period,
                    homeTeamId = timelineResponse.homeTeamId,
                    timeOutLength = timelineResponse.timeOutLength,
                    selfPlayer = penalty.selfPlayer
            )
        }

        // Orders by total seconds, e.g. 12:30 gives 750 and comes before 13:05 at 785; sortedBy is
        // stable, so ties keep goals ahead of penalties.
        val sortedTimeline = timeline.sortedBy { (it.minute * 60) + it.second }
        var previousEvent: StatisticItem.TimelineEvent?
        var descriptor: StatisticItem.TimelineHeader?
        for ((index, event) in sortedTimeline.withIndex()) {
            // The first event has no predecessor, so nulls go to the header check and there is no
            // earlier bottom circle to close.
            if (index == 0) {
                descriptor = getPeriodByDiff(
                        previousMinutes = null,
                        currentMinutes = event.minute,
                        previousPeriod = null,
                        period = event.period
                )
                if (descriptor != null) {
                    items += descriptor
                    event.showTopCircle = true
                }
            } else {
                descriptor = getPeriodByDiff(
                        previousMinutes = sortedTimeline[index - 1].minute,
                        currentMinutes = event.minute,
                        previousPeriod = sortedTimeline[index - 1].period,
                        period = event.period
                )
                if (descriptor != null) {
                    // The item just before the new header, if it is an event, gets its bottom
                    // circle, closing the previous period's segment.
                    previousEvent = items.lastOrNull() as? StatisticItem.TimelineEvent
                    previousEvent?.showBottomCircle = true

                    items += descriptor
                    event.showTopCircle = true
                }
            }
            // The last event always gets a bottom circle, with or without a header.
            if (index == sortedTimeline.lastIndex) {
                event.showBottomCircle = true
            }
            items += event
        }
        return items
    }

    // Returns a period header when the current event opens a new period, otherwise null
    private fun getPeriodByDiff(previousMinutes: Int?,
                                currentMinutes: Int,
                                previousPeriod: String?,
                                period: String
    ): StatisticItem.TimelineHeader? {
        // Branches are tried in order, and showTitle is true only before the first event; e.g. 18
        // then 25 gives an untitled 02 header, while 25 then 30 gives none.
        return when {
            previousMinutes == null && currentMinutes in 0..20 -> {
                StatisticItem.TimelineHeader(
                        showTitle = true,
                        minute = 0,
                        period = "01"
                )
            }

            (previousMinutes == null || previousMinutes in 0..20) && currentMinutes in 21..40 -> {
                StatisticItem.TimelineHeader(
                        showTitle = previousMinutes == null,
                        minute = 20,
                        period = "02"
                )
            }

            // Needs no previous event, or one at minute 40 or earlier, so 39 then 45 gives a 03
            // header and 45 then 50 gives none.
            previousMinutes?.let { it > 40 } != true && currentMinutes in 41..60 -> {
                StatisticItem.TimelineHeader(
                        showTitle = previousMinutes == null,
                        minute = 40,
                        period = "03"
                )
            }

            // Reached only for minutes past 59 not taken above; a header appears when the period
            // string changes and carries that string as its label.
            currentMinutes > 59 && previousPeriod != period -> {
                StatisticItem.TimelineHeader(
                        showTitle = previousMinutes == null,
                        minute = 60,
                        period = period
                )
            }
            else -> null
        }
    }
}
