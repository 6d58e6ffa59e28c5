/*
 * Sends feedback through ApiService, as a typed message or a multipart body, returning the
 * Response wrapper.
 */
package ru.zalvilor.app.data_source

import com.google.gson.JsonObject

import okhttp3.MultipartBody

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.loyalty.LoyaltyMessage

class FeedbackRemoteDataSource(private val apiServiceMy: ApiService) {

    suspend fun sendQuestionToEmail(token: String, message: LoyaltyMessage): Response<JsonObject> {
        return apiServiceMy.sendQuestionToEmailWithCoroutine(token, message)
    }

    suspend fun sendQuestionToEmailOnMain(token: String, file: MultipartBody): Response<JsonObject> {
        // The service takes the file first and the token second, the reverse of this method's
        // parameters.
        return apiServiceMy.sendQuestionToEmailOnMainWithCoroutine(file, token)
    }
}
