/*
 * Sends error reports through ApiService, either as a typed body or as a ready-made multipart
 * body; both return the Response wrapper, so callers read the status themselves.
 */
package ru.zalvilor.app.data_source

import okhttp3.MultipartBody

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.error_bot.ErrorMessageBody
import ru.zalvilor.app.domain.error_bot.ErrorMessageResponse
import ru.zalvilor.app.domain.error_bot.ErrorMessageWithImageResponse

class AvangardBotRemoteDataSource(private val apiService: ApiService) {

    suspend fun sendMessage(errorMessageBody: ErrorMessageBody): Response<ErrorMessageResponse> {
        return apiService.sendErrorMessage(errorMessageBody)
    }

    /**
     * The caller builds the whole MultipartBody, including any image part; it is passed on
     * unchanged.
     */
    suspend fun sendErrorMessageWithImage(errorMessageBody: MultipartBody): Response<ErrorMessageWithImageResponse> {
        return apiService.sendErrorMessageWithImage(errorMessageBody)
    }
}
