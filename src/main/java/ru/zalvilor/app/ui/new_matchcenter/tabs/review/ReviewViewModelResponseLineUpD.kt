package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import retrofit2.Response
import ru.zalvilor.app.domain.lineup.LineUpResponse

/**
 * There is no status check here, so the caller inspects the Response.
 */
suspend fun ReviewViewModel.responseLineUpD(gameId: Int): Response<LineUpResponse> = gamesRepository.getLineUpForGame(gameId)
