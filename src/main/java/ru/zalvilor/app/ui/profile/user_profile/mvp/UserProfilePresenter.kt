/*
 * Presenter that turns user-profile screen actions into gateway requests and reports their results
 * to the view state. Each method builds one chain: a gateway call, then asyncQuery, globalReload,
 * the method's success and error callbacks, retry, subscribe and untilDestroy. The callbacks reach
 * viewState, which is the only state the methods share. Profile calls send the token as "Token
 * <token>", for example "Token abc" for "abc", while notification calls pass it unchanged. A
 * failed user load with HTTP 500 hands control to refreshToken rather than reporting an error.
 */
package ru.zalvilor.app.ui.profile.user_profile.mvp

import com.arellomobile.mvp.InjectViewState

import java.net.HttpURLConnection

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.NotificationsGateway
import ru.zalvilor.app.data.gateway.PrivilegesGateway
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.data.gateway.TokenGateway
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.notification.NotificationsRequest
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

/**
 * InjectViewState lets Moxy supply viewState from UserProfilePresenter$$ViewStateProvider, which
 * creates a UserProfileMvpView$$State.
 */
@InjectViewState
class UserProfilePresenter : ReactivePresenter<UserProfileMvpView>() {

    fun loadUser(token: String, refreshToken: String) {
        ProfileGateway
                .loadUserByToken("Token $token")
                .asyncQuery()
                .globalReload()
                .doOnNext { userInfo -> viewState.userLoaded(userInfo) }
                .doOnError { e ->
                    val code = (e as? HttpException)?.code()
                    // code is null for any error that is not an HttpException, such as a network
                    // IOException, so those errors fall to the else branch. Only status 500
                    // triggers refreshToken, using the refresh token passed into loadUser, while a
                    // 401, for example, calls onError.
                    when (code) {
                        HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                            refreshToken(refreshToken)
                        }
                        else -> {
                            viewState.onError()
                        }
                    }
                }
                .retry()
                .subscribe()
                .untilDestroy()
    }

    fun getAvatar(token: String) {
        ProfileGateway
                .getAvatar("Token $token")
                .asyncQuery()
                .globalReload()
                .doOnNext { avatarBody -> viewState.onSuccessAvatarGet(avatarBody) }
                .doOnError { viewState.onError() }

                .retry()
                .subscribe()
                .untilDestroy()
    }

    /**
     * On success the view gets back the same token that was passed in, not anything from the
     * response, so getToken("abc") is followed by onTokenSuccess("abc").
     */
    fun getToken(token: String) {
        ProfileGateway
                .getToken("Token $token")
                .asyncQuery()
                .globalReload()
                .doOnNext { viewState.onTokenSuccess(token) }
                .doOnError { viewState.onTokenError() }
                .retry()
                .subscribe()
                .untilDestroy()
    }

    fun getNotificationSettings(token: String, deviceId: String) {
        // The callbacks are attached to the gateway result before asyncQuery, and subscribe is
        // given empty handlers for both success and error.
        val load = NotificationsGateway.getNotificationConfiguration(token, deviceId).doOnSuccess { notifications -> viewState.notificationsLoaded(notifications) }
                .doOnError { viewState.onError() }

        load.asyncQuery()
                .globalReload()
                .retry()
                .subscribe({ }, {})
                .untilDestroy()
    }

    /**
     * This method only logs: on success the response is logged as json, and viewState is not
     * notified on success or on failure.
     */
    fun setNotificationSettings(token: String, notifications: NotificationsRequest) {
        val load = NotificationsGateway.setNotificationConfiguration(token, notifications).doOnSuccess { }

        load.asyncQuery()
                .globalReload()
                .doOnNext { json -> myLog(json) }
                .doOnError { e ->
                    myLog(e)
                    // For an HTTP error the server's error body is read as a string and logged;
                    // other errors give a null body, so only the exception is logged.
                    val body = (e as? HttpException)?.response()?.errorBody()
                    body?.let { myLog(it.string()) }
                }
                .retry()
                .subscribe()
                .untilDestroy()
    }

    fun refreshToken(refreshToken: String) {
        TokenGateway
                .refreshToken(RefreshToken(refreshToken))
                .asyncQuery()
                .globalReload()
                .doOnNext { token ->
                    viewState.onRefreshToken(token)
                }
                .doOnError { viewState.onError() }
                .retry()
                .subscribe()
                .untilDestroy()
    }

    fun logout(token: String) {
        // viewState.logOut runs only when the logout request succeeds; a failure reports onError
        // instead.
        val load = ProfileGateway.logOut("Token $token").doOnSuccess { viewState.logOut() }

        load.asyncQuery()
                .globalReload()
                .doOnNext { }
                .doOnError { viewState.onError() }
                .retry()
                .subscribe()
                .untilDestroy()
    }

    fun getCookie(token: String) {
        val load = ProfileGateway.getCookie("Token $token").doOnSuccess { viewState.logOut() }

        load.asyncQuery()
                .globalReload()
                .doOnNext {  }
                .doOnError { viewState.onError() }
                .retry()
                .subscribe()
                .untilDestroy()
    }

    fun getBanners(){
        PrivilegesGateway.getLoyaltyBanners()
                .asyncQuery()
                .globalReload()
                .doOnNext { list ->  viewState.onLoadBanners(list) }
                .doOnError { e ->
                    val body = (e as? HttpException)?.response()?.errorBody()
                    // The error body is logged before onError, and onError still runs when e is
                    // not an HttpException.
                    body?.let { myLog(it.string()) }
                    viewState.onError()
                }
                .retry()
                .subscribe()
                .untilDestroy()
    }
}
