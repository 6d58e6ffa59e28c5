/*
 * Holds the team statistics screen state: the game review request's DataState.
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.command_statistic

import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class CommandStatisticViewState(
    val gameReview: DataState<GameReview>
)
