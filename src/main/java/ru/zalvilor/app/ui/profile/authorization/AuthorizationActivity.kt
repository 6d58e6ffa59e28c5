/*
 * Login screen offering email/password sign-in and Google, Yandex, VK and Mail.ru sign-in, each
 * handing credentials or tokens to AuthorizationViewModel. The activity watches the view model's
 * authUiState to toggle the progress overlay, report failures and finish on success. It also
 * watches effectFlow to show toasts. Social sign-ins leave through startActivityForResult and come
 * back in onActivityResult: the Mail.ru SDK gets first look, then request codes 4 (VK), 10
 * (Yandex) and 1 (Google) choose the branch. viewModel and the sign-in clients are assigned in
 * onCreate before initView wires the click handlers that use them.
 */
package ru.zalvilor.app.ui.profile.authorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.inappstory.sdk.InAppStoryManager
import com.inappstory.sdk.exceptions.DataException
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventLoginSuccessful
import ru.zalvilor.app.domain.analytics.EventLoginpageOpened
import ru.zalvilor.app.domain.analytics.EventUserLogin
import ru.zalvilor.app.domain.profile.Profile
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.mvp.AuthEffect
import ru.zalvilor.app.ui.profile.authorization.mvp.AuthorizationViewModel
import ru.zalvilor.app.ui.profile.authorization.mvp.AuthorizationViewModelFactory
import ru.zalvilor.app.ui.profile.authorization.vk.AuthorizationVkActivity
import ru.zalvilor.app.ui.profile.password_restore.RestorePasswordActivity
import ru.zalvilor.app.ui.profile.registration.RegistrationActivity
import ru.mail.auth.sdk.MailRuAuthSdk
import ru.mail.auth.sdk.MailRuCallback
import ru.mail.auth.sdk.api.OAuthRequestErrorCodes
import ru.mail.auth.sdk.api.token.OAuthTokensResult

class AuthorizationActivity : AppCompatActivity() {

    /**
     * Built in onCreate; googleSignIn takes its sign-in intent and onErrorGoogle signs it out.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * Created in onCreate; it builds the Yandex login intent and later extracts the token from the
     * returned result.
     */
    lateinit var yandexSdk: YandexAuthSdk

    /**
     * Inner, so it can reach the activity's viewModel; a new instance is passed to
     * handleAuthResult for each activity result.
     */
    inner class SDKResultCallback : MailRuCallback<OAuthTokensResult, Int> {
        override fun onResult(result: OAuthTokensResult) {
            // The Mail.ru access token goes to the view model, and the "mail_ru" source is
            // recorded for analytics.
            viewModel.loginWithMailRu(result.accessToken)
            sendEventLogin("mail_ru")
        }

        /**
         * The SDK's integer error code is turned into readable text for the toast.
         */
        override fun onError(error: Int) {
            Toast.makeText(
                applicationContext,
                OAuthRequestErrorCodes.toReadableString(error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Builds the single-key Bundle that the Firebase logEvent calls below take as parameters.
     */
    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = Preferences(this)
        // The theme is applied before setContentView so the layout is inflated with the dark or
        // light style read from Preferences.
        setTheme(if (preferences.isDarkTheme()) R.style.AppThemeMyDark else R.style.AppThemeMy)
        setContentView(R.layout.activity_authorization)
        viewModel = ViewModelProvider(this, AuthorizationViewModelFactory(UserPreferencesRepository(this.dataStore))).get(
            AuthorizationViewModel::class.java
        )
        // The collector runs only while the activity is at least STARTED; it is cancelled on stop
        // and started again on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.authUiState.collect {
                    when (it.state) {
                        is DataState.Default -> {
                            showLoading(false)
                        }
                        is DataState.Error -> {
                            showLoading(false)
                            onError()
                        }
                        is DataState.Loading -> {
                            showLoading(true)
                        }
                        is DataState.Success -> {
                            // The Success payload names the login source. Only "email" sends the
                            // login event here, because the social paths already call
                            // sendEventLogin when they hand their result to the view model.
                            if (it.state.data == "email") {
                                sendEventLogin("email")
                            }
                            showLoading(false)
                            // Any successful login closes this screen.
                            finish()
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Effects are collected only while RESUMED, so a notification toast is shown only
            // while the screen is in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect {
                    when (it) {
                        is AuthEffect.Notification -> {
                            Toast.makeText(this@AuthorizationActivity, it.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // Email is requested because the Google branch of onActivityResult only logs in when the
        // account has an email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        yandexSdk = YandexAuthSdk(this, YandexAuthOptions.Builder(this).enableLogging().build())
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext!!)

        // Runs after viewModel and the sign-in clients are assigned, since the click handlers it
        // installs use them.
        initView()
        Analytics.sendEvent(EventLoginpageOpened(""))

    }

    private fun initView() {
        // The title and navigation icon live inside the included toolbar layout, so each lookup
        // goes through the auth_toolbar view first.
        findViewById<View>(R.id.auth_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text)
            .text = "Авторизация"

        findViewById<View>(R.id.auth_toolbar).findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationIcon(
            R.drawable.ic_arrow_left
        )

        findViewById<View>(R.id.auth_toolbar).findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationOnClickListener {
            super.onBackPressed()
        }

        findViewById<TextInputEditText>(R.id.email_text).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().contains("@") && s.toString().contains(".")) {
                    findViewById<TextView>(R.id.restore_password).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.restore_password).visibility = View.GONE
                }
            }

        })

        findViewById<RelativeLayout>(R.id.log_in).setOnClickListener {
            // Only passwords of at least 6 characters reach logIn; a 5-character password shows
            // the toast and sends no request.
            if (findViewById<TextInputEditText>(R.id.password_text).text!!.length >= 6) {
                viewModel.logIn(
                    findViewById<TextInputEditText>(R.id.email_text).text.toString(),
                    findViewById<TextInputEditText>(R.id.password_text).text.toString()
                )
            } else {
                toast("Длинна пароля не может быть меньше 6 символов")
            }
        }

        // Registration

        findViewById<TextView>(R.id.registration).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    RegistrationActivity::class.java
                )
            )
        }

        findViewById<TextView>(R.id.restore_password).setOnClickListener {
            val intent = Intent(this, RestorePasswordActivity::class.java)
            // The email currently typed is handed to the restore screen under the "email" extra.
            intent.putExtra("email", findViewById<TextInputEditText>(R.id.email_text).text.toString())
            startActivity(
                intent
            )
        }

        // Logging In with Socials methods
        if ("googleVersion".contains("googleVersion")) {
            findViewById<ImageView>(R.id.google_auth).setOnClickListener {
                googleSignIn()
            }
        } else {
            findViewById<ImageView>(R.id.google_auth).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.yandex_auth).setOnClickListener {
            yandexSingIn()
        }

        findViewById<ImageView>(R.id.vk_auth).setOnClickListener {
            val intent = Intent(this, AuthorizationVkActivity::class.java)
            // Request code 4 is the one onActivityResult reads for the VK result.
            startActivityForResult(intent, 4)
        }

        findViewById<ImageView>(R.id.mail_auth).setOnClickListener {
            // The Mail.ru result comes back through onActivityResult, where handleAuthResult
            // routes it to SDKResultCallback.
            MailRuAuthSdk.getInstance().startLogin(this)
        }
    }

    /**
     * Sets the profile id, as text, as the InAppStory user id, then records a granted login in
     * both analytics systems.
     */
    @Throws(DataException::class)
    fun onSuccess(profile: Profile) {
        InAppStoryManager.getInstance().userId = profile.profile.id.toString()
        Analytics.sendEvent(EventUserLogin(true))
        firebaseAnalytics.logEvent("login", setParams("answer", "granted"))
    }

    /**
     * Called on the Error state; it records a refused login in both analytics systems.
     */
    fun onError() {
        Analytics.sendEvent(EventUserLogin(false))
        firebaseAnalytics.logEvent("login", setParams("answer", "not_granted"))
    }

    private fun googleSignIn() {
        val signInIntent = mGoogleSignInClient.signInIntent
        // Request code 1 selects the Google branch in onActivityResult.
        startActivityForResult(signInIntent, 1)
    }

    private fun yandexSingIn() {
        val loginOptions = YandexAuthLoginOptions.Builder().build()
        val intent = yandexSdk.createLoginIntent(loginOptions)
        // Request code 10 selects the Yandex branch in onActivityResult.
        startActivityForResult(intent, 10)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Mail.ru SDK checks the result first; the request-code branches below run only when
        // it does not handle the result.
        if (!MailRuAuthSdk.getInstance().handleAuthResult(
                requestCode,
                resultCode,
                data,
                SDKResultCallback()
            )
        ) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 4) {
                // When no data comes back from the VK screen, the VK login is skipped.
                if (data != null) {
                    // A missing id becomes 0, and each string extra is unwrapped with !!.
                    val userId = data.getIntExtra("id", 0)
                    val email = data.getStringExtra("email")
                    val firstName = data.getStringExtra("first_name")
                    val lastName = data.getStringExtra("last_name")
                    val photo = data.getStringExtra("photo_100")
                    viewModel.loginWithVk(userId, email!!, firstName!!, lastName!!, photo!!)
                    sendEventLogin("vk")
                }
            }

            if (requestCode == 10) {
                try {
                    val result = yandexSdk.extractToken(resultCode, data)
                    // A null result sends no login and no event.
                    if (result != null) {
                        // The token is cut from the result's text form as everything between the
                        // first single quote and the first "',". For text like a='xyz', b=1 the
                        // value passed is xyz.
                        val s = result.toString()
                        viewModel.loginWithYandex(
                            s.substring(s.indexOf("'") + 1, s.indexOf("',"))
                        )
                        sendEventLogin("yandex")
                    }
                } catch (e: YandexAuthException) {
                    toast("Произошла ошибка при загрузке данных")
                }
            }

            if (requestCode == 1) {
                // getResult with ApiException rethrows a failed sign-in as ApiException, which the
                // catch below turns into a toast.
                val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!
                    // logInGoogle needs a non-null email, so an account without one shows the
                    // error toast instead.
                    if (account.email != null) {
                        sendEventLogin("google")
                        viewModel.logInGoogle(
                            account.givenName,
                            account.familyName,
                            account.email!!,
                            account_photo = if (account.photoUrl != null) account.photoUrl.toString() else ""
                        )
                    } else {
                        Log.i("tag", "GOOgle error1 $account ")
                        toast("Произошла ошибка при загрузке данных")
                    }
                } catch (e: ApiException) {
                    Log.i("tag", "GOOgle error2 $e ")
                    toast("Произошла ошибка при загрузке данных")
                }
            }
        }
    }

    /**
     * Signs the Google client out without waiting for the result (the completion listener is
     * empty), then records a refused login.
     */
    fun onErrorGoogle() {
        mGoogleSignInClient.signOut().addOnCompleteListener(
            this
        ) { }
        Analytics.sendEvent(EventUserLogin(false))
        firebaseAnalytics.logEvent("login", setParams("answer", "not_granted"))
    }

    /**
     * Each login source is sent to the app's Analytics as EventLoginSuccessful and to Firebase as
     * "app_launched" with a "method" parameter.
     */
    fun sendEventLogin(source: String) {
        Log.i("tag", "sendEventLogin $source")
        Analytics.sendEvent(EventLoginSuccessful(source))
        firebaseAnalytics.logEvent("app_launched", setParams("method", source))
    }

    companion object {
        /**
         * The flag is stored under the "IS_BASKET" extra.
         */
        fun newIntent(
            context: Context,
            isBasket: Boolean
        ): Intent {
            val intent = Intent(context, AuthorizationActivity::class.java)
            intent.putExtra("IS_BASKET", isBasket)
            return intent
        }

        /**
         * Same target screen, but the flag is stored under "FOOD_AUTHORIZATION".
         */
        fun newIntentTwo(
            context: Context,
            isFood: Boolean
        ): Intent {
            val intent = Intent(context, AuthorizationActivity::class.java)
            intent.putExtra("FOOD_AUTHORIZATION", isFood)
            return intent
        }
    }

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AuthorizationViewModel

    /**
     * Shows or hides the progress overlay; every authUiState branch calls it.
     */
    fun showLoading(isShown: Boolean) {
        findViewById<FrameLayout>(R.id.authorization_progress_container).visible(isShown)
    }
}
