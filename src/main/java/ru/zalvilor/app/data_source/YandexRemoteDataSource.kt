/*
 * Requests the user profile for an OAuth token through the shared ApiService, forwarding a
 * possibly null token unchanged and returning the raw Response.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.yandex.YandexUser

class YandexRemoteDataSource constructor(
    private val yandexApiService: ApiService,
) {

    suspend fun getUserInfo(oAuthToken: String?): Response<YandexUser> {
        return yandexApiService.getYandexUserInfoWithCoroutine(oAuthToken)
    }
}
