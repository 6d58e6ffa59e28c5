/*
 * Runs VK sign-in for the wall and photos scopes and returns the user's profile to the calling
 * screen. The login callback passes the token to onLogin, which asks VkPresenter to load the user.
 * The presenter answers through loadUserVk, which puts id, names and photo into the result intent
 * and finishes. A failed login that was not canceled shows a retry-or-cancel dialog.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException
import ru.zalvilor.app.R

class AuthorizationVkActivity : MvpAppCompatActivity(), VkMvpView {

    @InjectPresenter
    lateinit var presenter:VkPresenter

    private lateinit var  authLauncher : ActivityResultLauncher<Collection<VKScope>>
    var handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization_vk)

        // The launcher is made on every onCreate, before any launch, and both the first launch and
        // the dialog's retry button use it.
        authLauncher = VK.login(this) { result: VKAuthenticationResult ->

            when (result) {
                is VKAuthenticationResult.Success -> {
                    onLogin(result.token)
                }
                is VKAuthenticationResult.Failed -> {
                    onLoginFailed(result.exception)
                }
            }
        }
       // Login starts only on the first onCreate. The retry button asks for the same wall and photos
       // scopes.
       if (savedInstanceState == null) {
           authLauncher.launch(arrayListOf(VKScope.WALL,VKScope.PHOTOS))
       }
    }

    private fun onLoginFailed(exception: VKAuthException) {
        Log.i("tag", "onLoginFailed: $exception")

        // A canceled login shows no dialog and leaves the activity open.
        if (!exception.isCanceled) {
            // Only a webViewError equal to -2 picks the connection-error message; any other value
            // picks the unknown-error one.
            val resId = if (exception.webViewError == -2) {
                R.string.message_connection_error
            } else {
                R.string.message_unknown_error
            }

            AlertDialog.Builder(this)
                .setMessage(resId)
                .setPositiveButton(Html.fromHtml("<font color='#ff0000'>Повторить попытку</font>"), { _, _ ->
                    authLauncher.launch(arrayListOf(VKScope.WALL,VKScope.PHOTOS))
                })
                .setNegativeButton(Html.fromHtml("<font color='#ff0000'>Отмена</font>"), { dialog, _ ->
                    dialog.dismiss()
                    // Finishing without setResult leaves the caller with RESULT_CANCELED.
                    finish()
                })
                .show()
        }
    }

    private fun onLogin(token: VKAccessToken) {
        val accessToken = token.accessToken
        val emeil = token.email
        val userId = token.userId
      // The access token goes into the presenter's uid parameter; the email is only logged.
      presenter.getVkUser(accessToken,userId,"5.131")

        Log.i("tag", "onLogin: emeil$emeil userId$userId")

    }

    override fun loadUserVk(infoUser: VKUser) {
      // An empty response list throws here, and a null id, name or photo throws at its !! below.
      var vkUser =  infoUser.response.get(0)
        Log.i("tag", "infoUser: $vkUser")
          val intent = Intent()
        // toInt keeps only the low 32 bits of the Long, so 5000000000 becomes 705032704.
        intent.putExtra("id", vkUser.id!!.toInt())
        intent.putExtra("email", "")
        intent.putExtra("first_name", vkUser.first_name!!)
        intent.putExtra("last_name", vkUser.last_name!!)
        intent.putExtra("photo_100", vkUser.photo_100!!)
        setResult(RESULT_OK,intent)
        finish()
    }

    override fun errorLoadVkUser(error: String) {
        // Only logs; since the presenter retries, this can run once per failed attempt.
        Log.i("tag", "infoUserError: $error")
    }
    }
