/*
 * Loads and saves profile data by running gateway requests and passing results to MoreMvpView
 * through viewState. Each method builds a stream with asyncQuery and globalReload, reacts in
 * doOnNext or doOnError, and hands the disposable to untilDestroy. Token failures chain: loadUser
 * falls back to refreshToken when the user is null or the server answers 401, and refreshToken
 * falls back to getActualToken with the hawk token. Every method except getActualToken ends with
 * retry(), which resubscribes after each error.
 */
package ru.zalvilor.app.ui.more.mvp

import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.data.gateway.BannerGateway
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.data.gateway.TokenGateway
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.profile.Channel
import ru.zalvilor.app.domain.profile.HawkTokenRequest
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter
import retrofit2.HttpException

@InjectViewState
class MorePresenter : ReactivePresenter<MoreMvpView>() {

    fun loadUser(token: String, refreshToken: String, hawkToken: String) {
        // The gateway gets the header value with a "Token " prefix, so token abc is sent as "Token
        // abc"; the other profile calls build it the same way.
        val disp = ProfileGateway.loadUserByToken("Token $token")
                .asyncQuery()
                .globalReload()
                .doOnNext {
                    // A null user is handled like an expired token and goes to refreshToken
                    // instead of the view.
                    if (it.isNull()) {
                        refreshToken(refreshToken, hawkToken)
                    } else {
                        viewState.userLoaded(it)
                    }
                }.doOnError {
                    // Only HTTP 401 starts a refresh; any other failure reports onError, and
                    // retry() then loads again.
                    if (it is HttpException && it.code() == 401) {
                        refreshToken(refreshToken, hawkToken)
                    } else {
                        viewState.onError()
                    }
                }.retry()
                .subscribe()
        untilDestroy(disp)
    }

    /**
     * Last step of the token chain, with no retry: success hands the new token to the view to
     * save, and failure reports onError.
     */
    fun getActualToken(hawkToken: String) {
        val disp = TokenGateway.getActualToken(HawkTokenRequest(hawkToken))
                .asyncQuery()
                .globalReload()
                .subscribe({
                    viewState.saveNewToken(it)
                }, {
                    viewState.onError()
                })
        untilDestroy(disp)
    }

    fun getAvatar(token: String) {
        val disp = ProfileGateway.getAvatar("Token $token")
                .asyncQuery()
                .globalReload()
                .doOnNext {
                    viewState.onSuccessAvatarGet(it)
                }.doOnError {

                }.retry()
                .subscribe()
        untilDestroy(disp)
    }

    fun sendProfile(firstName: String,
                    lastName: String,
                    middleName: String,
                    gender: Int?,
                    birthday: String?,
                    country: String?,
                    region: String?,
                    city: String?,
                    channels: List<Channel>,
                    token: String,
                    pushId: String) {
        // A null or empty birthday is replaced with "01.01.1970", while a value such as
        // "12.05.1990" passes unchanged.
        val bday = if (birthday.isNullOrEmpty()) "01.01.1970" else birthday


        val disp = ProfileGateway.sendProfile(firstName, lastName, middleName, gender, bday, country, region, city, channels, "Token $token", pushId).asyncQuery().globalReload().doOnNext {
        }.doOnError {
            // Errors that are not HttpException have no error body, so nothing is logged for them.
            val errorBody = (it as? HttpException)?.response()?.errorBody()
            errorBody?.let { body -> myLog(body.string()) }
        }.retry()
                .subscribe()
        untilDestroy(disp)


    }

    fun refreshToken(refreshToken: String, hawkToken: String) {
        val disp = TokenGateway.refreshToken(RefreshToken(refreshToken))
                .asyncQuery()
                .globalReload()
                .doOnNext {
                    viewState.onRefreshToken(it)
                }.doOnError {
                    // If refreshing fails, the hawk token is tried through getActualToken, and
                    // retry() also reruns the refresh.
                    getActualToken(hawkToken)
                }.retry()
                .subscribe()
        untilDestroy(disp)
    }

    fun isShowBanner() {
        val disp = BannerGateway.isShowBanner()
                .asyncQuery()
                .globalReload()
                .doOnNext {
                    // Only the is_shown flag of the response reaches the view.
                    viewState.onShowBanner(it.is_shown)
                }.doOnError {
                }.retry()
                .subscribe()
        untilDestroy(disp)
    }
}
