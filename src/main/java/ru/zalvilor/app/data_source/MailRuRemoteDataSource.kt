/*
 * Fetches Mail.Ru user info for an access token, returning the raw Retrofit Response so callers
 * inspect status and body themselves.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.mail_ru.MailRuUser

class MailRuRemoteDataSource(
    private val mailRUApiService: ApiService
) {

    suspend fun getUserInfo(accessToken: String): Response<MailRuUser> {
        return mailRUApiService.getMailRuUserInfoWithCoroutine(accessToken)
    }
}
