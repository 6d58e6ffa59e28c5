/*
 * Starts the network requests for the invite-friend screen and reports their results through
 * viewState. Each method adds the "Token " prefix to the raw token and builds an Rx chain through
 * asyncQuery and globalReload. It forwards successes or errors to the view and hands the
 * subscription to untilDestroy.
 */
package ru.zalvilor.app.ui.profile.invite_friend.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.LoyaltyGateway
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.loyalty.LoyaltyRegister
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

import retrofit2.HttpException

@InjectViewState
class InviteFriendPresenter : ReactivePresenter<InviteFriendMvpView>() {
    fun loadUser(token: String) {
        untilDestroy(
            ProfileGateway
                .loadUserByToken("Token $token")
                .asyncQuery()
                .globalReload()
                .doOnNext {
                    viewState.userLoaded(it)
                }
                .doOnError {
                    viewState.onError()

                }
                .retry()
                .subscribe()
        )
    }

    fun inviteFriendRegistration(token: String, customerId: Long) {
        untilDestroy(
            ProfileGateway
                .inviteFriendRegistration("Token $token", customerId)
                .asyncQuery()
                .globalReload()
                .doOnNext {
                    viewState.onLoadPromocode(it)
                }
                .doOnError {
                    // Because retry() follows, each failed attempt reaches this callback and the
                    // request is sent again; an error never ends the chain.
                    viewState.onErrorRegistration()
                }
                .retry()
                .subscribe()
        )
    }

    /**
     * Registers loyalty for the given id. On an HttpException the response's error body text is
     * passed to myLog before the view gets onError. A success arrives through the subscribe
     * callback rather than through doOnNext.
     */
    fun loyaltyRegistration(token: String, id: Long) {
        untilDestroy(
            LoyaltyGateway
                .registerLoyalty("Token $token", LoyaltyRegister(id))
                .asyncQuery()
                .globalReload()
                .doOnError {
                    (it as? HttpException)?.response()?.errorBody()?.string()?.let { body -> myLog(body) }
                    viewState.onError()
                }
                .retry()
                .subscribe({
                    viewState.onLoadLoyaltyInfoR(it)
                }, {
                })
        )
    }
}
