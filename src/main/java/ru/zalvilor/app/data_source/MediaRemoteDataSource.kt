/*
 * Requests main-page media from ApiService, passing the item limit through unchanged.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class MediaRemoteDataSource(private val apiService: ApiService) {

    suspend fun getMainPageMedia(limit: Int) = apiService.getMainPageMediaWithCoroutine(limit)
}
