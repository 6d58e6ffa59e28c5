/*
 * Sends message bodies to a bot service through a remote data source, running each call on an
 * injected dispatcher that defaults to the IO dispatcher. Both methods pass their argument through
 * unchanged and return the raw Retrofit Response, leaving status and body checks to the caller.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Response
import ru.zalvilor.app.data_source.AvangardBotRemoteDataSource
import ru.zalvilor.app.domain.error_bot.ErrorMessageBody
import ru.zalvilor.app.domain.error_bot.ErrorMessageResponse
import ru.zalvilor.app.domain.error_bot.ErrorMessageWithImageResponse

/**
 * @param avangardBotRemoteDataSource Работает с API
 */
class AvangardBotRepository(
    private val avangardBotRemoteDataSource: AvangardBotRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun sendMessage(errorMessageBody: ErrorMessageBody): Response<ErrorMessageResponse> =
        withContext(ioDispatcher) {
            avangardBotRemoteDataSource.sendMessage(errorMessageBody)
        }

    /**
     * Takes an already assembled multipart body, so the caller must build every part before
     * calling; nothing is added or checked here.
     */
    suspend fun sendErrorMessageWithImage(errorMessageBody: MultipartBody): Response<ErrorMessageWithImageResponse> =
        withContext(ioDispatcher) {
            avangardBotRemoteDataSource.sendErrorMessageWithImage(errorMessageBody)
        }
}
