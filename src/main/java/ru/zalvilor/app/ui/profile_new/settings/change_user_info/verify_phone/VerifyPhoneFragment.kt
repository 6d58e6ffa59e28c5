/*
 * Lets the user enter an SMS code to confirm a new phone number. newInstance stores the number in
 * the fragment arguments. onCreateView inflates the layout under a theme picked from Preferences,
 * and onViewCreated builds a ChangeUserInfoViewModel before onInitView wires the views. A text
 * watcher keeps verifyPhoneCode in step with the input, the verify button passes the phone and
 * code to viewModel.verifyNewPhone, and results come back through viewModel.effectFlow, where a
 * Notification effect shows a toast and pops the back stack.
 */
package ru.zalvilor.app.ui.profile_new.settings.change_user_info.verify_phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.textfield.TextInputEditText

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventImonArenaPhoneNumberChangeSuccess
import ru.zalvilor.app.domain.analytics.EventImonArenaPhoneNumberChangeTryOtpEnter
import ru.zalvilor.app.domain.analytics.EventProfilePhoneNumberChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfilePhoneNumberChangeTryOtpEnter
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.ChangeUserInfoFragment
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp.ChangeUserInfoEffect
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp.ChangeUserInfoViewModel
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp.ChangeUserInfoViewModelFactory

// the Fragment initialization parameters
private const val ARG_PHONE: String = "phone"

/**
 * Create it through newInstance: requireArguments throws when no arguments bundle is set, and a
 * bundle without ARG_PHONE skips the verify call.
 */
class VerifyPhoneFragment : Fragment() {
    /**
     * Assigned in onViewCreated before onInitView runs, so every listener and collector set up
     * there can use it.
     */
    lateinit var viewModel: ChangeUserInfoViewModel
    /**
     * Holds the last text seen by the code field's watcher; onInitView resets it to empty, so the
     * button check starts from an empty code.
     */
    lateinit var verifyPhoneCode: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // The dark-theme preference picks AppThemeMyDark, otherwise AppThemeMy.
        val contextThemeWrapper = if (Preferences(context).isDarkTheme()) {
            ContextThemeWrapper(context, R.style.AppThemeMyDark)
        } else {
            ContextThemeWrapper(context, R.style.AppThemeMy)
        }

        // Cloning the inflater with the wrapper makes the layout resolve its attributes from the
        // chosen theme rather than the host's theme.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        return localInflater.inflate(R.layout.fragment_verify_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataStore = getDataStore(requireContext())
        val userPreferencesRepository = UserPreferencesRepository(dataStore)
        // The owner is this fragment, so the view model is not shared with ChangeUserInfoFragment;
        // it survives configuration changes and is cleared when this fragment is finally removed.
        viewModel = ViewModelProvider(this, ChangeUserInfoViewModelFactory(userPreferencesRepository))[ChangeUserInfoViewModel::class.java]
        onInitView()
    }

    private fun onInitView() {
        // The same dark-theme preference is reused as isArena; it only selects between the
        // ImonArena and Profile analytics events below.
        val isArena = Preferences(requireContext()).isDarkTheme()
        initToolbar()
        verifyPhoneCode = ""
        requireView().findViewById<TextInputEditText>(R.id.edit_text_code_sms)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Only afterTextChanged does any work; it copies the whole current text, so
                // deletions and pastes are reflected too.
                override fun afterTextChanged(s: Editable?) {
                    verifyPhoneCode = s.toString()
                }
            })
        requireView().findViewById<TextView>(R.id.button_verify_phone).setOnClickListener {
            if (verifyPhoneCode == "" || verifyPhoneCode.length >= 6) {
                toast("\u0412\u0432\u0435\u0434\u0451\u043d \u043d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u043a\u043e\u0434")
            } else {
                // If ARG_PHONE is missing, the view model is not called, yet the try-OTP analytics
                // event below is still sent.
                requireArguments().getString(ARG_PHONE)?.let { phone ->
                    viewModel.verifyNewPhone(phone, verifyPhoneCode)
                }
                if (isArena) {
                    Analytics.sendEvent(EventImonArenaPhoneNumberChangeTryOtpEnter())
                } else {
                    Analytics.sendEvent(EventProfilePhoneNumberChangeTryOtpEnter())
                }
            }
        }

        // repeatOnLifecycle(RESUMED) cancels collection when the view pauses and restarts it on
        // resume, so effects are handled only while the screen is in front; the coroutine ends
        // with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is ChangeUserInfoEffect.Notification -> {
                            showNotification(effect.text)
                            // Every Notification toasts and pops, but the success event is sent
                            // only when the text equals this exact string.
                            if (effect.text == "\u041d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0438\u0437\u043c\u0435\u043d\u0435\u043d") {
                                if (isArena) {
                                    Analytics.sendEvent(EventImonArenaPhoneNumberChangeSuccess())
                                } else {
                                    Analytics.sendEvent(EventProfilePhoneNumberChangeSuccess())
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun initToolbar() {
        // The included toolbar is made visible before its title and navigation are set.
        requireView().findViewById<View>(R.id.toolbar_verify_phone_fragment).visible(true)
        requireView().findViewById<View>(R.id.toolbar_verify_phone_fragment)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text).text =
            "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430"

        requireView().findViewById<View>(R.id.toolbar_verify_phone_fragment)
            .findViewById<Toolbar>(R.id.common_custom_toolbar).let { toolbar ->
                toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
                toolbar.setNavigationOnClickListener {
                    // The static flag on ChangeUserInfoFragment is set before popping only on back
                    // navigation; showNotification pops without touching it.
                    ChangeUserInfoFragment.fromVerifyFragment = true
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
    }

    private fun showNotification(text: String) {
        toast(text)
        // Popping right after the toast closes this screen on every notification text, not only
        // the success one.
        requireActivity().supportFragmentManager.popBackStack()
    }

    companion object {
        @JvmStatic
        fun newInstance(verifyPhone: String) =
            VerifyPhoneFragment().apply {
                // The fragment framework keeps arguments across recreation, so the phone survives
                // a configuration change.
                arguments = Bundle().apply {
                    putString(ARG_PHONE, verifyPhone)
                }
            }
    }
}
