/*
 * Fetches a Yandex user for an OAuth token by delegating to the remote data source, switching to
 * an injectable dispatcher that defaults to IO.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.YandexRemoteDataSource
import ru.zalvilor.app.domain.yandex.YandexUser

class YandexRepository(
    private val yandexRemoteDataSource: YandexRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Returns the raw Retrofit Response, so the caller must check the status and body itself.
     */
    suspend fun getUserInfo(oAuthToken: String): Response<YandexUser> = withContext(ioDispatcher) {
        yandexRemoteDataSource.getUserInfo(oAuthToken)
    }
}
