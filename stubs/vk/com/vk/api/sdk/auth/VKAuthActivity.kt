// Stand-in for the VK SDK (not served): VK's login screen. It signs this device in as its own
// stand-in VK user (a token and id made once and kept) and returns them at once.
package com.vk.api.sdk.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.UUID

class VKAuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = getSharedPreferences("vk_stand_in", Context.MODE_PRIVATE)
        val token = store.getString(ACCESS_TOKEN, null) ?: "vk-${UUID.randomUUID()}".also {
            store.edit().putString(ACCESS_TOKEN, it).apply()
        }
        setResult(RESULT_OK, Intent().putExtra(ACCESS_TOKEN, token).putExtra(USER_ID, token.hashCode().toLong() and 0x7fffffff))
        finish()
    }

    companion object {
        const val SCOPES = "scopes"
        const val ACCESS_TOKEN = "access_token"
        const val USER_ID = "user_id"
        const val EMAIL = "email"
    }
}
