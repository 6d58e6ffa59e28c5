/*
 * Holds everything the review tab renders, one nullable field per section. All fields stay null
 * until getData's first successful load, which sets all six together.
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.ui.new_matchcenter.adapter.GameReviewWithImageTeam
import ru.zalvilor.app.ui.new_matchcenter.adapter.GameStatistic
import ru.zalvilor.app.ui.new_matchcenter.adapter.MatchCenterItem
import ru.zalvilor.app.ui.new_matchcenter.adapter.StatisticWithGameReview

data class ReviewViewState(
    val players: GameReviewWithImageTeam?,
    val timeLine: List<MatchCenterItem>?,
    val statistic: StatisticWithGameReview?,
    val matchInformation: List<MatchCenterItem>?,
    val gameStatistic: GameStatistic?,
    val gameReview: GameReview?,
)
