package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import retrofit2.Response
import ru.zalvilor.app.domain.match_center.GameReview

/**
 * The raw Response passes through unchecked; body() is null on failure.
 */
suspend fun ReviewViewModel.responseGameReviewD(gameId: Int): Response<GameReview> = gamesRepository.getGamesReview(gameId)
