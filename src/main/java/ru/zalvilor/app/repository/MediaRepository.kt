/*
 * Loads main-page media from the remote source inside withContext on an injected dispatcher,
 * Dispatchers.IO by default.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvilor.app.data_source.MediaRemoteDataSource
import ru.zalvilor.app.domain.team.MediaList

class MediaRepository(private val mediaRemoteDataSource: MediaRemoteDataSource, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * limit is passed through unchecked; any bounds on it are left to the remote source.
     */
    suspend fun getMainPageMedia(limit: Int): MediaList = withContext(ioDispatcher) { mediaRemoteDataSource.getMainPageMedia(limit) }

}
