// Stand-in for the Mail.ru auth SDK (not served): Mail.ru's login screen. It signs this device in
// as its own stand-in Mail.ru user (a token made once and kept) and returns the token at once.
package ru.mail.auth.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.UUID

class MailRuLoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = getSharedPreferences("mailru_auth_stand_in", Context.MODE_PRIVATE)
        val token = store.getString(ACCESS_TOKEN, null) ?: "mailru-${UUID.randomUUID()}".also {
            store.edit().putString(ACCESS_TOKEN, it).apply()
        }
        setResult(RESULT_OK, Intent().putExtra(ACCESS_TOKEN, token))
        finish()
    }

    companion object {
        const val ACCESS_TOKEN = "access_token"
    }
}
