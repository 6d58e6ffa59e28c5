/*
 * Sends user questions through the remote data source on ioDispatcher, either as a LoyaltyMessage
 * or as a multipart body. It returns the Retrofit Response as is, so callers check the status
 * themselves.
 */
package ru.zalvilor.app.repository

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Response
import ru.zalvilor.app.data_source.FeedbackRemoteDataSource
import ru.zalvilor.app.domain.loyalty.LoyaltyMessage

class FeedbackRepository(
    private val feedbackRemoteDataSource: FeedbackRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun sendQuestionToEmail(token: String, message: LoyaltyMessage) : Response<JsonObject> {
        return withContext(ioDispatcher) {
            feedbackRemoteDataSource.sendQuestionToEmail(token, message)
        }
    }

    /**
     * Takes a prebuilt MultipartBody; building its parts is the caller's job.
     */
    suspend fun sendQuestionToEmailOnMain(token: String, file: MultipartBody) : Response<JsonObject> {
        return withContext(ioDispatcher) {
            feedbackRemoteDataSource.sendQuestionToEmailOnMain(token, file)
        }
    }
}
