// Stand-in for the Yandex auth SDK (not served): signing in needs Yandex's app and servers, so the
// login intent opens YandexAuthActivity, which hands back this device's stand-in OAuth token at
// once; the app then sends it on to its backend, which keeps the account.
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent

class YandexAuthOptions private constructor() {
    class Builder(context: Context) {
        fun enableLogging() = this
        fun build() = YandexAuthOptions()
    }
}

class YandexAuthLoginOptions private constructor() {
    class Builder {
        fun build() = YandexAuthLoginOptions()
    }
}

class YandexAuthException(message: String) : Exception(message)

/** The OAuth token of a login; its text form is the SDK's, `YandexAuthToken{value='…', expiresIn=…}`. */
class YandexAuthToken(val value: String, val expiresIn: Long) {
    override fun toString() = "YandexAuthToken{value='$value', expiresIn=$expiresIn}"
}

class YandexAuthSdk(private val activity: Activity, private val options: YandexAuthOptions) {

    fun createLoginIntent(loginOptions: YandexAuthLoginOptions): Intent = Intent(activity, YandexAuthActivity::class.java)

    /** The token of a finished login, null when it was cancelled. */
    fun extractToken(resultCode: Int, data: Intent?): YandexAuthToken? {
        data?.getStringExtra(YandexAuthActivity.ERROR)?.let { throw YandexAuthException(it) }
        val token = data?.getStringExtra(YandexAuthActivity.TOKEN)
        return if (resultCode == Activity.RESULT_OK && token != null) YandexAuthToken(token, 31536000) else null
    }
}
