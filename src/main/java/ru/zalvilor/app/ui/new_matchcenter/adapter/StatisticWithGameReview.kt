/*
 * Wraps a GameReview as a MatchCenterItem so it can sit among other match-center list entries.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import ru.zalvilor.app.domain.match_center.GameReview

data class StatisticWithGameReview(
    val gameReview: GameReview
): MatchCenterItem
