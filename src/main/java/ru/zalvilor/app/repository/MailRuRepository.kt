/*
 * Runs the access-token user-info request on an injected dispatcher, Dispatchers.IO by default,
 * instead of the caller's thread.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.MailRuRemoteDataSource
import ru.zalvilor.app.domain.mail_ru.MailRuUser

class MailRuRepository(private val mailRuRemoteDataSource: MailRuRemoteDataSource, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * The raw Retrofit Response is returned, so callers must check the status and a possibly null
     * body.
     */
    suspend fun getUserInfo(accessToken: String): Response<MailRuUser> = withContext(ioDispatcher) { mailRuRemoteDataSource.getUserInfo(accessToken) }

}
