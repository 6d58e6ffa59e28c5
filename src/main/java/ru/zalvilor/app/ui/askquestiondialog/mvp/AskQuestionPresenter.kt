/*
 * Sends a user's question through LoyaltyGateway and reports the outcome to the view. Each method
 * prefixes the token with "Token ", runs the request through asyncQuery and globalReload, and
 * calls onSuccessSendQuestion or onError on viewState. The subscription is tied to the presenter's
 * lifetime by untilDestroy. The two methods differ only in the gateway call and in whether the
 * payload carries a name.
 */
package ru.zalvilor.app.ui.askquestiondialog.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.LoyaltyGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.loyalty.LoyaltyMessage
import ru.zalvilor.app.domain.loyalty.LoyaltyMessageOnMain
import ru.zalvilor.app.ui.askquestiondialog.AskQuestionMvpView
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class AskQuestionPresenter : ReactivePresenter<AskQuestionMvpView>() {

    fun sendQuestion(token : String, message: String, email: String, name: String) {
        // The header value is built as "Token " plus the raw token, so callers pass the token
        // without that prefix.
        LoyaltyGateway.sendQuestionToEmail("Token $token", LoyaltyMessage(message, email, name))
            .asyncQuery()
            .globalReload()
            .doOnNext {
                viewState.onSuccessSendQuestion()
            }
            .doOnError {
                viewState.onError()
            }
            .subscribe()
            .untilDestroy()
    }

    fun  sendQuestionOnMain(token : String, message: String, email: String) {
        // Same flow as sendQuestion, but the payload has no name field and goes to
        // sendQuestionToEmailToMain.
        LoyaltyGateway.sendQuestionToEmailToMain("Token $token", LoyaltyMessageOnMain(message, email))
            .asyncQuery()
            .globalReload()
            .doOnNext{
                viewState.onSuccessSendQuestion()
            }
            .doOnError {
                viewState.onError()
            }
            .subscribe()
            .untilDestroy()
    }

}
