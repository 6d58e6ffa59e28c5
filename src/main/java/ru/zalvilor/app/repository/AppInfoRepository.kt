/*
 * Fetches app information from a remote data source, moving each call onto an injected dispatcher
 * that defaults to the IO dispatcher. Each suspend method forwards straight to the matching
 * data-source call and returns its result as is, so callers on the main thread are not blocked.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.AppInfoRemoteDataSource
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.domain.CheckAppVersion
import ru.zalvilor.app.domain.ConfigurationsStrings

class AppInfoRepository(
    private val appInfoRemoteDataSource: AppInfoRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun checkingActivityMethods(): ActiveMethods = withContext(ioDispatcher) {
        appInfoRemoteDataSource.checkingActivityMethods()
    }

    suspend fun checkingConfigurationsStrings(): ConfigurationsStrings = withContext(ioDispatcher) {
        appInfoRemoteDataSource.checkingConfigurationsStrings()
    }

    /**
     * Unlike the other two calls, this returns the raw Retrofit Response, so callers must check
     * the HTTP status and body themselves.
     */
    suspend fun checkAppVersion(platform: String, appVersion: String): Response<CheckAppVersion> =
        withContext(ioDispatcher) {
            appInfoRemoteDataSource.checkAppVersion(platform, appVersion)
        }

}
