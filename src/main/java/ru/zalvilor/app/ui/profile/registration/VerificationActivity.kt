/*
 * Runs the code-entry step of registration and password restore. It reads a URL and the expected
 * code from the intent and compares what the user types with that code on the device. On a match,
 * the registration flow hands both values to the presenter. Otherwise it opens NewPasswordActivity
 * and waits for its result. Either path ends by finishing with result 1.
 */
package ru.zalvilor.app.ui.profile.registration

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.raycoarana.codeinputview.CodeInputView
import org.json.JSONObject
import retrofit2.HttpException
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.profile.password_restore.NewPasswordActivity
import ru.zalvilor.app.ui.profile.registration.mvp.verification.VerificationMvpView
import ru.zalvilor.app.ui.profile.registration.mvp.verification.VerificationPresenter

const val URL_KEY = "urlKey"
const val CODE_KEY = "codeKey"
const val IS_REGISTRATION = "yup"

class VerificationActivity : MvpAppCompatActivity(), VerificationMvpView {
    @InjectPresenter lateinit var presenter: VerificationPresenter

    private var url: String = ""
    private var code: String = ""
    private var isRegistration: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification)

        findViewById<View>(R.id.verification_toolbar).findViewById<Toolbar>(R.id.toolbar_with_icon).setNavigationOnClickListener {
            super.onBackPressed()
        }

        // Extras are read only when both the URL and the code are present; otherwise both fields
        // keep their initial values.
        if (intent != null && intent.hasExtra(URL_KEY) && intent.hasExtra(CODE_KEY)) {
            url = intent.getStringExtra(URL_KEY)!!
            code = intent.getStringExtra(CODE_KEY)!!
            // When the flag is missing, isRegistration stays false, so the match leads to the
            // password-restore screen.
            if (intent.hasExtra(IS_REGISTRATION)) {
                isRegistration = intent.getBooleanExtra(IS_REGISTRATION, false)
            }
        }

        findViewById<CodeInputView>(R.id.code_input).addOnCompleteListener { it ->
            val newPasswordActivity = Intent(this, NewPasswordActivity::class.java)
                    .apply {
                        putExtra(URL_KEY, url)
                        putExtra(CODE_KEY, code)
                    }
            // `it` is the full code from the input view. Only a match against the code passed in
            // the extras reaches the presenter or the next screen.
            if (it == code){
                myTimberLog(isRegistration)
                if (isRegistration)
                    presenter.verifyAuthCode(code, url)
                else startActivityForResult(newPasswordActivity, 1)
            } else {
                // Clearing the input and making it editable again lets the user retype after a
                // wrong code.
                findViewById<CodeInputView>(R.id.code_input).setCode("")
                findViewById<CodeInputView>(R.id.code_input).setEditable(true)
                toast("Проверьте правильность введённого кода", 0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so any child finishing with 1 closes this screen and passes
        // 1 to its own caller.
        if (resultCode == 1) {
            setResult(1)
            finish()
        }
    }

    override fun onError(error: Throwable) {
        if (error !is HttpException) {
            toast("Ошибка соединения. Попробуйте ещё раз", 0)
            return
        }
        // An HTTP error body is parsed as JSON, and the value of its "errorMessage" field is
        // shown.
        toast(error.response()?.errorBody()!!.string().run{
            JSONObject(this).run {
                get("errorMessage")
            }
        })
    }

    /**
     * This gives the same result 1 as the password-restore path, so a caller handles both flows
     * alike.
     */
    override fun onSuccess() {
        setResult(1)
        finish()
    }

}
