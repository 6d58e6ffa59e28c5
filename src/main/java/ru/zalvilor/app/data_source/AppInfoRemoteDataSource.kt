/*
 * Passes app-info requests straight to ApiService with no caching, mapping or error handling, so
 * whatever the service returns or throws reaches the caller as is.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.domain.CheckAppVersion
import ru.zalvilor.app.domain.ConfigurationsStrings

class AppInfoRemoteDataSource(private val apiService: ApiService) {

    suspend fun checkingActivityMethods(): ActiveMethods {
        return apiService.checkingActivityMethodsWithCoroutine()
    }

    suspend fun checkingConfigurationsStrings(): ConfigurationsStrings {
        return apiService.checkingConfigurationsStrings()
    }

    /**
     * Only this call returns the Response wrapper, so the caller must check the status code before
     * reading the body.
     */
    suspend fun checkAppVersion(platform: String, appVersion: String): Response<CheckAppVersion> {
        return apiService.checkAppVersion(platform, appVersion)
    }
}
