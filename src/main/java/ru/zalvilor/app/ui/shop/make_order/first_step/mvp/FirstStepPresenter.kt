/*
 * Loads the user profile for a token and reports either success or failure through the view state.
 * The text "Token " followed by the token goes to ProfileGateway.loadUserByToken. The query passes
 * through asyncQuery and globalReload, and untilDestroy ties the subscription to the presenter.
 */
package ru.zalvilor.app.ui.shop.make_order.first_step.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class FirstStepPresenter : ReactivePresenter<FirstStepMvpView>() {

    fun loadUser(token: String) {
        val loadQuery = globalReload(asyncQuery(
                ProfileGateway.loadUserByToken("Token $token")))

        untilDestroy(loadQuery.subscribe({ userInfo: UserInfo? ->
            viewState.onLoadUserInfo(userInfo!!)
        }, { _ ->
            viewState.onError()
        }))
    }

}
