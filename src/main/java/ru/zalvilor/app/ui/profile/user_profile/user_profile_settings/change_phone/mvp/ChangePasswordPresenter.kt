/*
 * Presenter for phone verification. verifyChangePhone sends the token prefixed with "Token ", the
 * phone and the code through ProfileGateway.verifyNewPhone. A result is logged and reported with
 * onSuccess. An error is reported with onError before retry resubscribes to the request.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ChangePasswordPresenter : ReactivePresenter<ChangePasswordMvpView>(){

    fun verifyChangePhone(token: String, newPhone: String, code: String) {
        ProfileGateway.verifyNewPhone("Token $token", newPhone, code)
                .asyncQuery()
                .globalReload()
                .doOnNext {
                    myLog(it)
                    viewState.onSuccess() }
                .doOnError {
                    // Logs the error body when the error is an HttpException that has one.
                    (it as? HttpException)?.response()?.errorBody()?.string()?.let { body -> myLog(body) }
                    viewState.onError()
                }
                .retry()
                .subscribe()
                .untilDestroy()
    }

}
