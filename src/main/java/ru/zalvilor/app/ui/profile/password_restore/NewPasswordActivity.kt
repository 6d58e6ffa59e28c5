/*
 * Screen for entering a new password after a reset. The url and code come in through the launching
 * intent. After a local check, those values and the password go to
 * VerificationPresenter.verifyResetCode. The presenter answers through the VerificationMvpView
 * callbacks: onError shows a toast, and onSuccess sets result code 1 and closes the screen.
 */
package ru.zalvilor.app.ui.profile.password_restore

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import org.json.JSONObject
import retrofit2.HttpException
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.profile.registration.mvp.verification.VerificationMvpView
import ru.zalvilor.app.ui.profile.registration.mvp.verification.VerificationPresenter

class NewPasswordActivity : MvpAppCompatActivity(), VerificationMvpView {

    /**
     * Both stay empty unless the intent carries both extras, and they are sent to the presenter
     * either way.
     */
    private var url = ""
    private var code = ""

    @InjectPresenter
    lateinit var presenter: VerificationPresenter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password)

        // The back arrow is wired only when the layout contains new_password_toolbar, and only if
        // toolbar_with_icon is found inside it.
        if(findViewById<View>(R.id.new_password_toolbar)!=null)
            findViewById<View>(R.id.new_password_toolbar).findViewById<Toolbar>(R.id.toolbar_with_icon)?.setNavigationOnClickListener{super.onBackPressed()}


        // Both keys must be present, or neither value is read. The !! throws if a key is present
        // but holds no string.
        if(intent!=null && intent.hasExtra("urlKey") && intent.hasExtra("codeKey")) {
            url = intent.getStringExtra("urlKey")!!
            code = intent.getStringExtra("codeKey")!!
        }

        findViewById<ImageView>(R.id.new_password_confirm).setOnClickListener {
            // A 5-character password such as "abc12" gets the length toast. A 6-character one goes
            // on to the match check.
            if(findViewById<TextInputEditText>(R.id.password_text).text.toString().length>=6) {
                // The confirmation field is compared as text. On a mismatch no request is sent.
                if(findViewById<TextInputEditText>(R.id.password_text).text.toString()=="${findViewById<TextInputEditText>(R.id.password_confirm_text).text}")
                    presenter.verifyResetCode(code, url, findViewById<TextInputEditText>(R.id.password_text).text.toString())
                else
                    toast("Пароли не совпадают")
            }else
                toast("Длинна пароля не может быть менее 6 символов")
        }
    }

    /**
     * Only an HttpException yields an error body. For any other error body is null, so body!!
     * throws inside the try and control goes to the catch.
     */
    override fun onError(error: Throwable) {
        val body = (error as? HttpException)?.response()?.errorBody()
        val message: Any = try {
            val jsonBody = body!!.string()
            val jsonObject = JSONObject(jsonBody)
            // get returns the "errorMessage" value as whatever JSON type it holds, which is why
            // message is typed Any. A missing key or a body that is not JSON also goes to the
            // catch.
            jsonObject.get("errorMessage")
        } catch (e: Exception) {
            error.message ?: error.toString()
        }
        toast(message)
    }

    override fun onSuccess() {
        // Result code 1 tells the caller the password was set.
        this.setResult(1)
        finish()
    }
}
