/*
 * Forwards the main-page announcement request to ApiService and returns its Events body.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.events_announce.Events

class EventsRemoteDataSource(private val apiService: ApiService) {

    suspend fun getMainPageEventsAnnounce(): Events {
        return apiService.getMainPageEventsAnnounceWithCoroutines()
    }
}
