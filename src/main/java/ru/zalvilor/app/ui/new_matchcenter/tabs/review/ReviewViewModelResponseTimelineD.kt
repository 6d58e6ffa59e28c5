package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import retrofit2.Response
import ru.zalvilor.app.domain.timeline.TimelineResponse

/**
 * This suspends, so call it from a coroutine; status checks are the caller's.
 */
suspend fun ReviewViewModel.responseTimelineD(gameId: Int): Response<TimelineResponse> = gamesRepository.getTimelineForGame(gameId)
