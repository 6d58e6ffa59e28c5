// Stand-in for the VK SDK (not served): signing in needs VK's app and servers, so the login here is
// VKAuthActivity, which hands back this device's stand-in token and user id at once; the app then
// asks its backend for the user as it would ask VK.
package com.vk.api.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthActivity
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException
import com.vk.dto.common.id.UserId

object VK {
    /** Registers the login with [activity] (before it starts); launching it runs VKAuthActivity. */
    fun login(activity: ComponentActivity, callback: (VKAuthenticationResult) -> Unit): ActivityResultLauncher<Collection<VKScope>> =
        activity.registerForActivityResult(object : ActivityResultContract<Collection<VKScope>, VKAuthenticationResult>() {
            override fun createIntent(context: Context, input: Collection<VKScope>) =
                Intent(context, VKAuthActivity::class.java).putExtra(VKAuthActivity.SCOPES, input.joinToString(",") { it.name })

            override fun parseResult(resultCode: Int, intent: Intent?): VKAuthenticationResult {
                val token = intent?.getStringExtra(VKAuthActivity.ACCESS_TOKEN)
                return if (resultCode == Activity.RESULT_OK && token != null) {
                    VKAuthenticationResult.Success(
                        VKAccessToken(UserId(intent.getLongExtra(VKAuthActivity.USER_ID, 0)), token, intent.getStringExtra(VKAuthActivity.EMAIL))
                    )
                } else {
                    VKAuthenticationResult.Failed(VKAuthException(isCanceled = true))
                }
            }
        }, callback)
}
