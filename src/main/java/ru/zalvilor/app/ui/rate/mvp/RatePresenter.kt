/*
 * Sends a star rating, with contact and build details, as feedback and reports the outcome to the
 * view. rateApp builds a FeedbackResponse, logs it and subscribes to the send request. It calls
 * onSuccess for each emitted item and onError on failure.
 */
package ru.zalvilor.app.ui.rate.mvp

import com.arellomobile.mvp.InjectViewState
import retrofit2.HttpException
import ru.zalvilor.app.data.gateway.FeedbackGateway
import ru.zalvilor.app.domain.feedback.FeedbackResponse
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class RatePresenter : ReactivePresenter<RateMvpView>() {

    fun rateApp(
        stars: Int,
        email: String,
        pushId: String,
        build: String,
        message: String
    ) {
        val feedbackResponse =
            FeedbackResponse(stars, email, pushId, build, message = message)
        myTimberLog(feedbackResponse)
        val observable = globalReload(FeedbackGateway.sendFeedback(feedbackResponse)
            .asyncQuery())
            .doOnNext {
                viewState.onSuccess()
            }.doOnError { e ->
                viewState.onError()
                // Only an HttpException carries an error body, and that body is read as a string
                // just for logging.
                val body = (e as? HttpException)?.response()?.errorBody()
                body?.let { myTimberLog(it.string()) }
            }.retry()
            .subscribe()
        observable.untilDestroy()
    }
}
