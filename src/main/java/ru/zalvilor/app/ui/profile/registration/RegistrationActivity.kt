/*
 * Runs the sign-up screen. onCreate applies the stored dark or light theme, inflates the layout
 * and calls onInitView. onInitView logs the signup-started events, wires the toolbar, the focus
 * scrolling between fields, the phone input and the two policy links, and sets the button handler.
 * The button checks the password length, then requests a push token; inside that callback it
 * checks that the passwords match and the consent box is ticked before passing the form fields and
 * the token to presenter.registration. The presenter answers through onSuccess, onError or
 * onFieldsError, and a result code of 1 from VerificationActivity closes this screen.
 */
package ru.zalvilor.app.ui.profile.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import me.ibrahimsn.lib.PhoneNumberKit
import ru.zalvilor.app.PushControllerImpl
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventSignupStarted
import ru.zalvilor.app.domain.analytics.EventSignupSuccessful
import ru.zalvilor.app.domain.analytics.EventUserRegistration
import ru.zalvilor.app.extensions.focusOnField
import ru.zalvilor.app.extensions.makeLinks
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.profile.registration.mvp.registration.RegistrationMvpView
import ru.zalvilor.app.ui.profile.registration.mvp.registration.RegistrationPresenter
import ru.zalvilor.app.ui.webview.WebViewActivity

class RegistrationActivity : MvpAppCompatActivity(), RegistrationMvpView {

    /**
     * Assigned in onCreate before onInitView runs; onError, onSuccess and onFieldsError also log
     * through it, so they rely on onCreate having completed first.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * RegistrationActivity$$PresentersBinder fills this field by assigning a RegistrationPresenter
     * instance to it.
     */
    @InjectPresenter
    lateinit var presenter: RegistrationPresenter

    /**
     * Every Firebase log call in this class builds its one-pair bundle through this wrapper around
     * Analytics.setParams.
     */
    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style is picked from Preferences on each creation, so a changed theme setting takes
        // effect when the screen is recreated.
        setTheme(
            if (Preferences(this@RegistrationActivity).isDarkTheme()) R.style.AppThemeMyDark else R.style.AppThemeMy
        )

        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext!!)
        // onInitView must come after setContentView, because each of its findViewById lookups
        // needs the inflated layout.
        setContentView(R.layout.activity_registration)
        onInitView()

    }

    private fun onInitView() {

        Analytics.sendEvent(EventSignupStarted())
        // This runs on every onCreate, so each recreation of the activity logs signup_started
        // again.
        firebaseAnalytics.logEvent("signup_started", this.setParams("", ""))

        // The toolbar sits under the registration_toolbar view, so it is found in two steps; the
        // title lookup below uses the same path.
        val toolbar = findViewById<View>(R.id.registration_toolbar).findViewById<Toolbar>(R.id.common_custom_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)

        toolbar.setNavigationOnClickListener {
            super.onBackPressed()
        }

        findViewById<View>(R.id.registration_toolbar).findViewById<TextView>(R.id.common_custom_toolbar_text).text =
            "Регистрация"

        //Настройка автоматического позиционирования фокуса EditText при нажатии
        findViewById<EditText>(R.id.phone_number_text).setOnFocusChangeListener { _, b ->
            if (b) {
                // Each focus listener gives focusOnField the view after the focused one: the phone
                // field passes the email layout, email passes password, password passes the
                // confirm layout, and the confirm field passes the registration button.
                val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                val editTextLayout = findViewById<TextInputLayout>(R.id.email)
                focusOnField(scrollView, editTextLayout)
            }
        }

        // Called after the phone focus listener is set; initPhoneField binds PhoneNumberKit to the
        // surrounding phone_number layout.
        initPhoneField()

        findViewById<TextInputEditText>(R.id.email_text).setOnFocusChangeListener { _, b ->
            if (b) {
                val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                val editTextLayout = findViewById<TextInputLayout>(R.id.password)
                focusOnField(scrollView, editTextLayout)
            }
        }
        findViewById<TextInputEditText>(R.id.password_text).setOnFocusChangeListener { _, b ->
            if (b) {
                val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                val editTextLayout = findViewById<TextInputLayout>(R.id.accept_password)
                focusOnField(scrollView, editTextLayout)
            }
        }
        findViewById<TextInputEditText>(R.id.accept_password_text).setOnFocusChangeListener { _, b ->
            if (b) {
                val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                val button = findViewById<TextView>(R.id.registration_button)
                focusOnField(scrollView, button)
            }
        }


        //Кастомное соединение текста и перехода по ссылке
        findViewById<TextView>(R.id.text_personal_data_registration).makeLinks(
            Pair(
                "политикой конфиденциальности",
                View.OnClickListener {
                    // Both policy links open through openHyperLink, which shows the page in
                    // WebViewActivity under the given toolbar title.
                    openHyperLink(
                        "https://www.club.example/api/v3/flatpages/privacy_policy/",
                        "Политика конфиденциальности"
                    )
                }
            )
        )
        // makeLinks is called a second time on the same TextView, with another phrase and another
        // target page.
        findViewById<TextView>(R.id.text_personal_data_registration).makeLinks(
            Pair(
                "\u0443\u0441\u043b\u043e\u0432\u0438\u044f \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u043b\u044c\u043d\u044b\u0445 \u0434\u0430\u043d\u043d\u044bx \u00ab\u0425\u041a \u00ab\u0410\u0432\u0430\u043d\u0433\u0430\u0440\u0434\u00bb",
                View.OnClickListener {
                    openHyperLink(
                        "https://www.club.example/api/v3/flatpages/agreement/",
                        "Политика обработки данных"
                    )
                }
            )
        )


        //Обработчик нажатия на кнопку
        findViewById<TextView>(R.id.registration_button).setOnClickListener {
            //Проверка на длину пароля
            if (findViewById<TextInputEditText>(R.id.password_text).length() < 6) {
                // length() counts the characters in the field, so a 5-character password stops
                // here and 6 passes; returning means no push token is requested and no other check
                // runs.
                toast("Пароль должен состоять минимум из 6 символов", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }

            //Запрос на получение пуш токена
            PushControllerImpl().getToken(this@RegistrationActivity) {
                //Проверка на совпадение паролей
                if (findViewById<TextInputEditText>(R.id.password_text).text.toString() == findViewById<TextInputEditText>(
                        R.id.accept_password_text
                    ).text.toString()
                ) {
                    //Проверка на галочку согласия
                    if (findViewById<CheckBox>(R.id.check_box_personal_data).isChecked) {
                        //Отправка полученных данных на проверку и регистрацию пользователя
                        presenter.registration(
                            findViewById<TextInputEditText>(R.id.name_children_text).text.toString(),
                            findViewById<TextInputEditText>(R.id.last_name_text).text.toString(),
                            findViewById<TextInputEditText>(R.id.email_text).text.toString(),
                            findViewById<TextInputEditText>(R.id.password_text).text.toString(),
                            findViewById<EditText>(R.id.phone_number_text).text.toString(),
                            pushId = it
                        )
                    } else {
                        // Reached when the two passwords match but the box is unticked; these
                        // checks run inside the token callback, so they read the fields as they
                        // are when the token arrives.
                        toast(
                            "Ознакомьтесь и согласитесь с политикой обработки персональных данных",
                            Toast.LENGTH_SHORT
                        )
                    }

                } else {
                    // The password match is checked before consent, so when both are wrong only
                    // this message appears.
                    toast("Пароли не совпадают", Toast.LENGTH_SHORT)
                }
            }


        }
    }
    /**
     * Opens WebViewActivity with the address under the extra "link" and the title under
     * "toolbarTitle".
     */
    private fun openHyperLink(link: String, toolbarName: String) {
        val browserIntent = Intent(this, WebViewActivity::class.java)
        browserIntent.putExtra("link", link)
        browserIntent.putExtra("toolbarTitle", toolbarName)
        startActivity(browserIntent)
    }

    /**
     * Returns a copy of the inflater bound to a ContextThemeWrapper that uses the same dark or
     * light choice as onCreate. Views inflated through it therefore get the stored theme. No code
     * in this class calls it.
     */
    fun getLocalInflaterRegistrationActivity(inflater: LayoutInflater): LayoutInflater {
        val context = if (Preferences(this).isDarkTheme()) {
            ContextThemeWrapper(this, R.style.AppThemeMyDark)
        } else {
            ContextThemeWrapper(this, R.style.AppThemeMy)
        }
        return inflater.cloneInContext(context)
    }

    /**
     * Creates a new PhoneNumberKit on each call, attaches it to the phone_number layout with
     * country code "ru" and turns on a searchable country picker.
     */
    fun initPhoneField() {
        val phoneNumberKit = PhoneNumberKit(this)
        val viewInput = findViewById<TextInputLayout>(R.id.phone_number)
        phoneNumberKit.attachToInput(viewInput, "ru") // automatically change the input style based on given country code
        phoneNumberKit.setupCountryPicker(
            this,
            searchEnabled = true
        )
    }

    /**
     * Failure path: shows a fixed message, then sends the same sign_up not_granted and
     * EventUserRegistration(false) reports as onFieldsError.
     */
    override fun onError() {
        toast("Произошла ошибка при регистрации", Toast.LENGTH_SHORT)
        firebaseAnalytics.logEvent("sign_up", this.setParams("answer", "not_granted"))
        Analytics.sendEvent(EventUserRegistration(false))
    }

    /**
     * Logs the success to both analytics channels, then passes the presenter's code and url to
     * VerificationActivity with request code 1.
     */
    override fun onSuccess(code: String, url: String) {
        Analytics.sendEvent(EventSignupSuccessful("email"))
        firebaseAnalytics.logEvent("signup_successful", this.setParams("method", "email"))

        Analytics.sendEvent(EventUserRegistration(true))
        firebaseAnalytics.logEvent("sign_up", this.setParams("answer", "granted"))
        val intent = Intent(this, VerificationActivity::class.java).apply {
            putExtra("codeKey", code)
            putExtra("urlKey", url)
            putExtra("yup", true)
        }
        startActivityForResult(intent, 1)
    }

    /**
     * Only resultCode is tested: a result of 1 finishes this screen, while RESULT_OK (-1), cancel
     * (0) or anything else leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        myTimberLog("$requestCode $resultCode")
        if (resultCode == 1) {
            finish()
        }
    }

    /**
     * Shows the presenter's message text through Toast.makeText and then reports the same failure
     * events as onError.
     */
    override fun onFieldsError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        firebaseAnalytics.logEvent("sign_up", this.setParams("answer", "not_granted"))
        Analytics.sendEvent(EventUserRegistration(false))
    }

}
