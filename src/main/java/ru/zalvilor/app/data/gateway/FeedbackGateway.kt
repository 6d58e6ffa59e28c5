package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.feedback.FeedbackResponse
import ru.zalvilor.app.util.BasicAuth

/**
 * Feedback is sent without a user token, under the app's basic authorization.
 */
object FeedbackGateway {
    private val apiMy = ApiFactoryBuilder.serviceMy

    fun sendFeedback(feedbackResponse: FeedbackResponse) =
        apiMy.sendFeedback(BasicAuth.getAuthToken(), feedbackResponse)
}
