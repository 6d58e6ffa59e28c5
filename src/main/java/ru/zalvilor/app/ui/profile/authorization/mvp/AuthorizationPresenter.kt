/*
 * Drives the authorization screen and reports each outcome to AuthorizationMvpView. It logs a user
 * in by email and hashed password, by Google account data, or with an existing token, and it
 * fetches refresh tokens, cookies and notification settings. Every request is wrapped with
 * asyncQuery and globalReload, registered through untilDestroy, and resubscribed by retry() after
 * each error. A successful login passes the profile's token and pushId to getNotificationSettings,
 * which calls setNotificationSettings when the configuration response's success flag is false.
 */
package ru.zalvilor.app.ui.profile.authorization.mvp

import com.arellomobile.mvp.InjectViewState

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.NotificationsGateway
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.data.gateway.TokenGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.notification.NotificationsRequest
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class AuthorizationPresenter : ReactivePresenter<AuthorizationMvpView>() {

    fun logIn(email: String, password: String) {
        // The server expects the MD5 hex digest of the password, not the password itself
        var md5: MessageDigest? = null
        // getInstance throws NoSuchAlgorithmException when no provider supplies MD5; the exception
        // is swallowed and md5 stays null.
        try {
            md5 = MessageDigest.getInstance("MD5")
        } catch (ignored: NoSuchAlgorithmException) {
        }

        md5?.update(password.toByteArray(), 0, password.length)

        // BigInteger drops leading zero hex digits, so a digest starting with byte 0x0a gives 31
        // characters, and the check below prefixes "0" to restore the 32-character form.
        var passwordHash = BigInteger(1, md5?.digest()).toString(16)
        if (passwordHash.length != 32) {
            passwordHash = "0" + passwordHash
        }

        // The login chain hands the profile to the view first and only then starts the
        // notification settings lookup.
        untilDestroy(
                asyncQuery(ProfileGateway.logIn(email, passwordHash))
                        .globalReload()
                        .doOnNext { profile ->

                            viewState.onSuccess(profile)

                            val token = "Token ${profile.token.token}"
                            val pushId = profile.profile.pushId

                            // pushId is used as the device id for the notification lookup, and the
                            // !! assertion throws if the profile carries none.
                            getNotificationSettings(token, pushId!!)

                        }
                        .doOnError { error ->

                            if ((error is HttpException) && (error.code() == 422))
                                // A 422 response goes straight to onError without logging; any
                                // other failure logs the HTTP error body, or the throwable's text
                                // when there is no body, before the same onError.
                                viewState.onError()
                            else {
                                myLog((error as? HttpException)?.response()?.errorBody()?.string() ?: error.toString())
                                viewState.onError()
                            }

                        }
                        .retry()
                        .subscribe()
        )

    }

    /**
     * Loads the user's info with an existing token and passes that token and the session string to
     * the view unchanged, then runs the same notification settings lookup as logIn.
     */
    fun loadUserByToken(token: Token, session: String) {
        untilDestroy(
                asyncQuery(ProfileGateway.loadUserByToken("Token ${token.token}"))
                        .globalReload()
                        .doOnNext { info ->

                            viewState.onSuccessSocialLogin(info, token, session)

                            getNotificationSettings("Token ${token.token}", info.pushId!!)

                        }
                        .doOnError { error ->

                            if ((error is HttpException) && (error.code() == 422))
                                // On 422 the raw error body is handed to onFieldsError, and
                                // errorBody is asserted non-null.
                                viewState.onFieldsError(error.response()?.errorBody()!!.string())
                            else {
                                myLog((error as? HttpException)?.response()?.errorBody()?.string() ?: error.toString())
                                viewState.onError()
                            }

                        }
                        .retry()
                        .subscribe(
                                {},
                                {},
                                {}
                        )

        )
    }

    /**
     * Requests a refresh token for the given token and hands it to the view's saveRefreshToken;
     * failures are dropped silently.
     */
    fun getRefreshToken(token: Token) {
        untilDestroy(
                asyncQuery(TokenGateway.getRefreshToken("Token ${token.token}"))
                        .globalReload()
                        .doOnNext { viewState.saveRefreshToken(it.refreshToken) }
                        .doOnError { }
                        .retry()
                        .subscribe(
                                { },
                                { }
                        )
        )
    }

    /**
     * Requests a cookie for the given token and hands the whole result to the view's saveCookie;
     * failures are dropped silently.
     */
    fun getCookie(token: Token) {
        untilDestroy(
                asyncQuery(ProfileGateway.getCookie("Token ${token.token}"))
                        .globalReload()
                        .doOnNext { viewState.saveCookie(it) }
                        .doOnError { }
                        .retry()
                        .subscribe(
                                { },
                                { }
                        )
        )
    }

    /**
     * Reads the notification configuration for deviceId; when the response's success flag is false
     * it sends a default NotificationsRequest with all three flags set to true, and a failed read
     * is reported through the view's onError.
     */
    fun getNotificationSettings(token: String, deviceId: String) {
        val single = NotificationsGateway.getNotificationConfiguration(
                token,
                deviceId
        )
                .doOnSuccess {
                    if (!it.success) {
                        setNotificationSettings(
                                token,
                                NotificationsRequest(
                                        deviceId,
                                        true,
                                        true,
                                        true
                                )
                        )
                    }
                }
                .doOnError { viewState.onError() }
        untilDestroy(
                asyncQuery(single)
                        .globalReload()
                        .retry()
                        .subscribe(
                                {
                                    if (it.success)
                                        // Unit is the do-nothing branch of the if expression when
                                        // the configuration reports success.
                                        Unit
                                    else
                                        setNotificationSettings(
                                                token,
                                                NotificationsRequest(
                                                        deviceId,
                                                        true,
                                                        true,
                                                        true
                                                )
                                        )
                                },
                                {}
                        )
        )
    }

    /**
     * Sends the given notification settings; the outcome is only logged and never reaches the
     * view.
     */
    fun setNotificationSettings(token: String, notifications: NotificationsRequest) {
        val single = NotificationsGateway.setNotificationConfiguration(
                token,
                notifications
        )
                .doOnSuccess {
                }

        untilDestroy(
                asyncQuery(single)
                        .globalReload()
                        .doOnNext {
                            myLog(it)
                        }
                        .doOnError {
                            myLog(it)
                            // Logs the HTTP error body when there is one, otherwise the
                            // throwable's text, in addition to the throwable logged above.
                            myLog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.toString())
                        }
                        .retry()
                        .subscribe()
        )
    }

    /**
     * Logs in with Google account fields, where the names and photo may be null and are passed
     * through as they are. The flow matches logIn, but every failure goes to onErrorGoogle.
     */
    fun logInGoogle(first_name: String?, last_name: String?, email: String, account_photo: String?) {
        untilDestroy(
                asyncQuery(
                        ProfileGateway.logInGoogle(
                                first_name,
                                last_name,
                                email,
                                account_photo
                        )
                )
                        .globalReload()
                        .doOnNext { profile ->

                            viewState.onSuccess(profile)

                            val token = "Token ${profile.token.token}"
                            val pushId = profile.profile.pushId

                            getNotificationSettings(token, pushId!!)

                        }
                        .doOnError { error ->
                            if ((error is HttpException) && (error.code() == 422))
                                viewState.onErrorGoogle()
                            else {
                                myLog((error as? HttpException)?.response()?.errorBody()?.string() ?: error.toString())
                                viewState.onErrorGoogle()
                            }

                        }
                        .retry()
                        .subscribe()
        )
    }

    /**
     * Passes the "Token "-prefixed value to ProfileGateway.getTokenHawk and hands the result to
     * the view's saveToken; failures are dropped silently.
     */
    fun getToken(token: String){
        untilDestroy(
                asyncQuery(
                        ProfileGateway.getTokenHawk(
                                "Token $token"
                        )
                )
                        .globalReload()
                        .doOnNext {viewState.saveToken(it)}
                        .doOnError {}
                        .retry()
                        .subscribe()
        )
    }
}
