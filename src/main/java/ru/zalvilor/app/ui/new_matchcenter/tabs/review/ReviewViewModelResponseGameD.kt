package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import retrofit2.Response
import ru.zalvilor.app.domain.games.Game

/**
 * Returns the raw Response; callers check isSuccessful and whether body() is null.
 */
suspend fun ReviewViewModel.responseGameD(gameId: Int): Response<Game> = gamesRepository.getGameById(gameId)
