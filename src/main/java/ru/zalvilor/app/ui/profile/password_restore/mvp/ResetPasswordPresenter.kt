/*
 * Requests a password reset for an email and passes each response or error to the view state.
 */
package ru.zalvilor.app.ui.profile.password_restore.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ResetPasswordPresenter : ReactivePresenter<RestorePasswordMvpView>() {


    fun resetPassword(email: String) {
        // Because retry() has no limit, every error reaches onError and then the request is
        // resubscribed and sent again.
        ProfileGateway.resetPassword(email)
            .asyncQuery()
            .globalReload()
            .doOnNext { viewState.onSuccess(it) }
            .doOnError { viewState.onError(it) }
            .retry()
            .subscribe()
            .untilDestroy()
    }
}
