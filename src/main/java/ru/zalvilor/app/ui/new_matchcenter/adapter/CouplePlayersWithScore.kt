/*
 * A list row that wraps one GameReview so it can sit among the MatchCenterItem entries.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import ru.zalvilor.app.domain.match_center.GameReview

data class CouplePlayersWithScore(
    val gameReview: GameReview
): MatchCenterItem
