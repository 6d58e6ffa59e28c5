/*
 * Sends a verification code to ProfileGateway and reports the result through viewState. Both
 * methods wrap the gateway call with asyncQuery and globalReload. They log each emitted value and
 * call onSuccess, pass errors to onError, then retry and subscribe. The subscription is handed to
 * untilDestroy. verifyResetCode sends an MD5 hex hash of the password instead of the password
 * itself.
 */
package ru.zalvilor.app.ui.profile.registration.mvp.verification

import com.arellomobile.mvp.InjectViewState
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.ui.common.ReactivePresenter

/**
 * Presenter that verifies auth and password reset codes
 */
@InjectViewState
class VerificationPresenter : ReactivePresenter<VerificationMvpView>() {

    fun verifyAuthCode(code: String, url: String) {
        // retry() resubscribes after every error, so each failure reaches onError and then the
        // request is sent again.
        untilDestroy(
                asyncQuery(ProfileGateway.verifyAuthCode(code, url))
                        .globalReload()
                        .doOnNext {
                            myTimberLog(it)
                            viewState.onSuccess()
                        }
                        .doOnError { viewState.onError(it) }
                        .retry()
                        .subscribe()
        )
    }

    fun verifyResetCode(code: String, url: String, password: String) {
        val md: MessageDigest? = try {
            java.security.MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            null
        }

        md?.update(password.toByteArray(), 0, password.length)
        var passwordHash = BigInteger(1, md?.digest()).toString(16) // signum 1 keeps the value positive, radix 16 gives hex
        // BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints as 31 hex
        // digits. The added zero restores the 32-digit form.
        if (passwordHash.length != 32) {
            passwordHash = "0$passwordHash"
        }

        untilDestroy(
                asyncQuery(ProfileGateway.verifyResetCode(code, url, passwordHash))
                        .globalReload()
                        .doOnNext {
                            myTimberLog(it)
                            viewState.onSuccess()
                        }
                        .doOnError { viewState.onError(it) }
                        .retry()
                        .subscribe()
        )
    }

}
