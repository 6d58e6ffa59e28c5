// Stand-in for the Mail.ru auth SDK (not served): sign-in needs Mail.ru's app and servers, so the
// login opens MailRuLoginActivity, which hands back this device's stand-in access token at once;
// the app then sends it on to its backend, which keeps the account.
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
        activity.startActivityForResult(Intent(activity, MailRuLoginActivity::class.java), REQUEST_CODE)
    }

    /** Whether the activity result was a Mail.ru login's; if so the callback gets its token or error. */
    fun handleAuthResult(requestCode: Int, resultCode: Int, data: Intent?, callback: MailRuCallback<OAuthTokensResult, Int>): Boolean {
        if (requestCode != REQUEST_CODE) return false
        val token = data?.getStringExtra(MailRuLoginActivity.ACCESS_TOKEN)
        if (resultCode == Activity.RESULT_OK && token != null) callback.onResult(OAuthTokensResult(token)) else callback.onError(resultCode)
        return true
    }

    companion object {
        private const val REQUEST_CODE = 4001
        private var instance: MailRuAuthSdk? = null

        fun initialize(context: Context) {
            instance = MailRuAuthSdk(context.applicationContext)
        }

        fun getInstance(): MailRuAuthSdk =
            instance ?: throw IllegalStateException("MailRuAuthSdk.initialize was not called")
    }
}
