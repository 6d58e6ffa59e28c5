/*
 * Pairs a GameReview with its home and visitor Team objects as one match-center list item.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.domain.team.Team

data class GameReviewWithImageTeam (
    val gameReview: GameReview,
    val homeTeam: Team,
    val visitorTeam: Team
): MatchCenterItem
