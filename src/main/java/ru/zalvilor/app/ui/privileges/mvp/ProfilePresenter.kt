/*
 * Loads the user's loyalty info by token and sends either the result or a failure to the view
 * state, with the subscription tied to the presenter's lifetime.
 */
package ru.zalvilor.app.ui.privileges.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ProfilePresenter : ReactivePresenter<ProfileMvpView>() {

    fun loadLoyaltyInfo(token: String) {
        // The raw token gets a scheme prefix, e.g. "abc" becomes "Token abc".
        ProfileGateway.loadUserByToken("Token $token")
            .asyncQuery()
            .globalReload()
            .doOnNext {
                viewState.onLoadLoyaltyInfo(it!!)
            }
            .doOnError { throwable ->
                val body = (throwable as? HttpException)?.response()?.errorBody()
                body?.string()?.let { myTimberLog(it) }
                viewState.onError()
            }
            .retryWhenError(3, 500)
            .subscribe()
            .untilDestroy()
    }
}
