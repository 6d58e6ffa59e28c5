/*
 * Verification screen for a phone change. It reads the token and the new phone from the extras
 * named by TOKEN_KEY and NEW_PHONE_KEY. When the code input completes, it passes token, phone and
 * the entered code to ChangePasswordPresenter.verifyChangePhone. The presenter answers through
 * ChangePasswordMvpView: onSuccess finishes with result code 1, and onError does nothing, leaving
 * the screen open.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.raycoarana.codeinputview.CodeInputView

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.mvp.ChangePasswordMvpView
import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.mvp.ChangePasswordPresenter

const val NEW_PHONE_KEY = "newPhoneKey"
const val TOKEN_KEY = "tokenKey"

class ChangePhoneActivity : MvpAppCompatActivity(), ChangePasswordMvpView {

    @InjectPresenter
    lateinit var presenter: ChangePasswordPresenter

    private var token = ""
    private var newPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification)

        if (intent != null && intent.hasExtra(TOKEN_KEY) && intent.hasExtra(NEW_PHONE_KEY)) {
            token = intent.getStringExtra(TOKEN_KEY)!!
            newPhone = intent.getStringExtra(NEW_PHONE_KEY)!!
        }

        // The toolbar's back arrow calls the superclass back handling directly.
        findViewById<View>(R.id.verification_toolbar).findViewById<Toolbar>(R.id.toolbar_with_icon)
                .setNavigationOnClickListener { super.onBackPressed() }

        findViewById<CodeInputView>(R.id.code_input).addOnCompleteListener {
            presenter.verifyChangePhone(token, newPhone, it) }

    }

    override fun onSuccess() {
        setResult(1)
        finish()
    }

    override fun onError() {}

}
