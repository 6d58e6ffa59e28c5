/*
 * Wraps the remote data source's main page events announcement fetch so that it runs on a separate
 * dispatcher.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvilor.app.data_source.EventsRemoteDataSource
import ru.zalvilor.app.domain.events_announce.Events

class EventsRepository(
    private val eventsRemoteDataSource: EventsRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getMainPageEventsAnnounce() : Events {
        return withContext(ioDispatcher) {
            eventsRemoteDataSource.getMainPageEventsAnnounce()
        }
    }
}
