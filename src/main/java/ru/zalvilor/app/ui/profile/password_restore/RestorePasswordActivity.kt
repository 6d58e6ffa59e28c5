/*
 * First step of password recovery. The user submits an email, which may be prefilled from the
 * "email" extra, and ResetPasswordPresenter.resetPassword is called. On success the screen logs
 * analytics and starts VerificationActivity with the url and SMS codes from the response, using
 * request code 1. When that activity returns result code 1 this screen closes too. Presenter
 * errors are shown as a toast built from the server's errorMessage when one can be read.
 */
package ru.zalvilor.app.ui.profile.password_restore

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import retrofit2.HttpException
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventPasswordRestored
import ru.zalvilor.app.domain.profile.ResponseForApprove
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.profile.password_restore.mvp.ResetPasswordPresenter
import ru.zalvilor.app.ui.profile.password_restore.mvp.RestorePasswordMvpView
import ru.zalvilor.app.ui.profile.registration.VerificationActivity

class RestorePasswordActivity : MvpAppCompatActivity(), RestorePasswordMvpView {
    @InjectPresenter
    lateinit var presenter: ResetPasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout inflates with the light or dark
        // style chosen in Preferences.
        setTheme(if (Preferences(this).isDarkTheme()) R.style.AppThemeMyDark else R.style.AppThemeMy)
        setContentView(R.layout.activity_restore_password)

        // The toolbar views sit inside the included restore_password_toolbar. They are looked up
        // without null checks, so the layout must contain them.
        findViewById<View>(R.id.restore_password_toolbar).findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationIcon(
            R.drawable.ic_arrow_left)
        findViewById<View>(R.id.restore_password_toolbar).findViewById<Toolbar>(R.id.common_custom_toolbar)
            .setNavigationOnClickListener{super.onBackPressed()}
        findViewById<View>(R.id.restore_password_toolbar).findViewById<TextView>(R.id.common_custom_toolbar_text).text =
            "Восстановление пароля"

        // With no extras the email field keeps its layout text.
        intent.extras?.let {
            val email = it.getString("email")
            findViewById<TextInputEditText>(R.id.email_text).setText(email)
        }

        // The field text is sent exactly as typed, without trimming.
        findViewById<TextView>(R.id.restore_button).setOnClickListener{
            presenter.resetPassword(findViewById<TextInputEditText>(R.id.email_text).text.toString())
        }
    }


    override fun onError(error: Throwable) {
        val message: Any = try {
            // The cast is unchecked, so a non-HTTP error throws here and falls to the catch. A
            // missing body does the same through the !!.
            val body = (error as HttpException).response()?.errorBody()!!
            val jsonBody = body.string()
            val jsonObject = JSONObject(jsonBody)
            jsonObject.get("errorMessage")
        } catch (e: Exception) {
            // The fallback uses localizedMessage, and toString if that is null.
            error.localizedMessage ?: error.toString()
        }
        toast(message)
    }

    override fun onSuccess(body: ResponseForApprove) {
        val bundle = Bundle()
        // Sends the Firebase event with an empty bundle, then sends the app's own
        // EventPasswordRestored.
        FirebaseAnalytics.getInstance(this).logEvent("password_restored", bundle)
        Analytics.sendEvent(EventPasswordRestored())
        val intent = Intent(this, VerificationActivity::class.java)
        // These keys match the ones NewPasswordActivity reads, and they carry the server's urlCode
        // and smsCode.
        intent.putExtra("urlKey", body.urlCode)
        intent.putExtra("codeKey", body.smsCode)
        startActivityForResult(intent, 1)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Any result other than 1 leaves this screen open so the
        // user can try again.
        if (resultCode==1)
            this.finish()
    }

}
