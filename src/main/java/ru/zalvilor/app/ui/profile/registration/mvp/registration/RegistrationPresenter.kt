/*
 * Sends a registration request and reports the outcome to the view. The password is turned into a
 * 32-character lowercase MD5 hex string before it is passed to ProfileGateway. A successful
 * response hands its SMS code and URL code to the view. A 422 response shows the server's field
 * message. Any other error is logged and reported as a generic failure.
 */
package ru.zalvilor.app.ui.profile.registration.mvp.registration

import com.arellomobile.mvp.InjectViewState
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONObject
import retrofit2.HttpException
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class RegistrationPresenter: ReactivePresenter<RegistrationMvpView>() {
    fun registration(firstName: String,
                     lastName: String,
                     email: String,
                     password: String,
                     phone: String,
                     source: String = "hawk",
                     pushId: String){

        val md = try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            null
        }
        md?.update(password.toByteArray(), 0, password.length)
        // Signum 1 makes the digest read as a positive number, and toString(16) writes it in
        // lowercase hex without leading zeros.
        var hashPassword = BigInteger(1, md?.digest()).toString(16)
        // BigInteger drops a leading zero of the hex digest
        if (hashPassword.length != 32)
            // For example, a digest whose first byte is 0x0a prints as 31 characters starting with
            // "a", and the prefix restores "0a".
            hashPassword = "0$hashPassword"

        // The whole chain is handed to untilDestroy, which ties the subscription to this
        // presenter.
        untilDestroy(
                ProfileGateway.registration(firstName, lastName, "",
                        email, hashPassword, phone, pushId, source, 2)
                        .asyncQuery()
                        .globalReload()
                        .doOnNext{
                            viewState.onSuccess(it.smsCode, it.urlCode)
                        }
                        .doOnError { error ->
                            if(error is HttpException && error.code() == 422){
                                // 422 is HTTP Unprocessable Entity. The "errorMessage" field of
                                // its JSON body goes to the view as the field error.
                                viewState.onFieldsError(JSONObject(error.response()?.errorBody()!!.string())["errorMessage"].toString())
                            }else{
                                // For an HTTP error the log gets the response body; for any other
                                // error it gets the error's toString.
                                myTimberLog((error as? HttpException)?.response()?.errorBody()?.string() ?: error.toString())
                                viewState.onError()
                            }
                        }
                        .retry()
                        .subscribe()
        )
    }
}
