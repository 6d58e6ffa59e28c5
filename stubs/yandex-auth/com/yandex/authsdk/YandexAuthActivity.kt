// Stand-in for the Yandex auth SDK (not served): Yandex's login screen. It signs this device in as
// its own stand-in Yandex user (a token made once and kept) and returns the token at once.
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.UUID

class YandexAuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = getSharedPreferences("yandex_auth_stand_in", Context.MODE_PRIVATE)
        val token = store.getString(TOKEN, null) ?: "yandex-${UUID.randomUUID()}".also {
            store.edit().putString(TOKEN, it).apply()
        }
        setResult(RESULT_OK, Intent().putExtra(TOKEN, token))
        finish()
    }

    companion object {
        const val TOKEN = "token"
        const val ERROR = "error"
    }
}
