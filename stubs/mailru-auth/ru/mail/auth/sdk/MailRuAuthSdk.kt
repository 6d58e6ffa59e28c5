// Stand-in for the Mail.ru auth SDK (not served): sign-in needs Mail.ru's app and servers, so this
// plain stand-in starts no login and so never has a result of its own to hand back.
package ru.mail.auth.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import ru.mail.auth.sdk.api.token.OAuthTokensResult

interface MailRuCallback<R, E> {
    fun onResult(result: R)
    fun onError(error: E)
}

class MailRuAuthSdk private constructor(val context: Context) {
    fun startLogin(activity: Activity) {
    }

    /** Whether the activity result was a Mail.ru login's; none is, as no login is started. */
    fun handleAuthResult(requestCode: Int, resultCode: Int, data: Intent?, callback: MailRuCallback<OAuthTokensResult, Int>): Boolean =
        false

    companion object {
        private var instance: MailRuAuthSdk? = null

        fun initialize(context: Context) {
            instance = MailRuAuthSdk(context.applicationContext)
        }

        fun getInstance(): MailRuAuthSdk =
            instance ?: throw IllegalStateException("MailRuAuthSdk.initialize was not called")
    }
}
