/*
 * Shows the contact-details form of the order flow: name, surname, e-mail, a phone with a fixed +7
 * code, and a comment. On start it asks ContactInformationViewModel for the data, taken either
 * from the network profile or from stored preferences depending on the fromMainMakeOrder argument,
 * and fills the fields when a Success state arrives. Tapping the next button validates the four
 * required fields. It then saves the values through the view model and hands the same values to
 * the activity-wide CommonShopMakingOrderViewModel. When saving finishes, the saveContact flow
 * pops the back stack down to MainMakeOrderBackStack inclusive.
 */
package ru.zalvilor.app.ui.shop.make_order_new.contact_information

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.extensions.visibleFadeIn
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.make_order_new.contact_information.mvvm.ContactInformationViewModel
import ru.zalvilor.app.ui.shop.make_order_new.contact_information.mvvm.ContactInformationViewModelFactory
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.CommonShopMakingOrderViewModel
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.ContactInformationData


private const val FROM_MAIN_MAKE_ORDER = "fromMainMakeOrder"

class ContactInformationFragment : Fragment() {

    /**
     * Scoped to the activity, so the contact data set here can be read by any fragment of this
     * activity that obtains the same view model.
     */
    private val commonMakingOrderViewModel: CommonShopMakingOrderViewModel by activityViewModels()

    /**
     * Created lazily on first access; the factory calls requireContext to build the preferences
     * repository from the context's dataStore, so the fragment must be attached by then.
     */
    private val viewModel: ContactInformationViewModel by viewModels {
        ContactInformationViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contact_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so the view is never touched while it is stopped. A Success delivered again
            // after a restart is not written back, so it does not overwrite the user's edits.
            var lastAppliedState: Any? = null
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.profileUiState.collect { state ->
                    when (state) {
                        is DataState.Default -> {}
                        is DataState.Error -> {
                            // An error opens a notice dialog with an empty title and still reveals
                            // the form, so the fields stay editable even when nothing was loaded.
                            showCustomDialogNotice(
                                "",
                                state.error,
                                requireActivity().supportFragmentManager
                            )
                            showContainer()
                        }
                        is DataState.Loading -> {}
                        is DataState.Success -> {
                            if (state !== lastAppliedState) {
                                lastAppliedState = state
                                onLoadUserInfo(state.data)
                            }
                            // The form is revealed on both Success and Error, while Default and
                            // Loading leave it as it is.
                            showContainer()
                        }
                        else -> {}
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // saveContact turns to Success only after saveContactInformation has written the
                // preferences, so the screen closes only after the data is stored.
                viewModel.saveContact.collect { state ->
                    when (state) {
                        is DataState.Success -> {
                            // Removes every back stack entry above the one named
                            // MainMakeOrderBackStack, and that entry too.
                            requireActivity().supportFragmentManager
                                .popBackStack(
                                    STACK_NAME,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                        }
                        else -> {}
                    }
                }
            }
        }

        // Watchers are attached before the load starts, so when onLoadUserInfo later fills the
        // fields, their borders are reset to gray.
        initToolbar()
        initView()

        // A missing argument counts as false, which loads the profile from the network.
        viewModel.getUserInfo(requireArguments().getBoolean(ARG_FROM_MAIN_MAKE_ORDER, false))
    }

    /**
     * Each of the four required fields gets a watcher that clears its red border once it holds
     * text; the comments field is optional and gets none.
     */
    private fun initView() = with(requireView()) {
        setTextChangedListener(findViewById(R.id.edittext_name_contact_information_shop))
        setTextChangedListener(findViewById(R.id.edittext_surname_contact_information_shop))
        setTextChangedListener(findViewById(R.id.edittext_mail_contact_information_shop))
        setTextChangedListener(findViewById(R.id.edittext_phone_contact_information_shop))

        // The button is an included layout; its label and click handler are set on the inner text
        // view.
        findViewById<View>(R.id.choice_and_further_button_shop)
            .findViewById<TextView>(R.id.text_choice_and_further_button_shop).apply {
                text = "Далее"
                setOnClickListener {
                    // Nothing is saved or shared unless all four required fields pass
                    // checkFilling.
                    if (checkFilling()) {
                        val name = requireView().findViewById<EditText>(
                            R.id.edittext_name_contact_information_shop
                        ).text.toString()
                        val surname = requireView().findViewById<EditText>(
                            R.id.edittext_surname_contact_information_shop
                        ).text.toString()
                        val mail = requireView().findViewById<EditText>(
                            R.id.edittext_mail_contact_information_shop
                        ).text.toString()
                        // Both phone forms are read. numberCorrection, set when a loaded number
                        // had its prefix stripped, selects the "+7" form: for example, field text
                        // 9161234567 is sent as +79161234567; otherwise the digits are sent as
                        // typed.
                        val phoneWithoutCode = requireView().findViewById<EditText>(
                            R.id.edittext_phone_contact_information_shop
                        ).text.toString()
                        val phoneWithCode = "+7" + requireView().findViewById<EditText>(
                            R.id.edittext_phone_contact_information_shop
                        ).text
                        val comments = requireView().findViewById<EditText>(
                            R.id.edittext_comments_contact_information_shop
                        ).text.toString()

                        // Saving runs in the view model's scope and finishes later; the shared
                        // view model below is updated at once, before the saveContact Success pops
                        // this screen.
                        viewModel.saveContactInformation(
                            name,
                            surname,
                            mail,
                            if (viewModel.numberCorrection) {
                                phoneWithCode
                            } else phoneWithoutCode,
                            comments
                        )

                        // Carries exactly the values just saved, including the same phone choice.
                        val contactInformationData = ContactInformationData(
                            name,
                            surname,
                            mail,
                            if (viewModel.numberCorrection) {
                                phoneWithCode
                            } else phoneWithoutCode,
                            comments
                        )
                        commonMakingOrderViewModel.setContactInformationData(contactInformationData)
                    }
                }
            }
    }

    /**
     * Each field is checked into its own value before the results are combined, so every invalid
     * field turns red in one tap; chaining the calls with && would stop marking at the first
     * failure.
     */
    private fun checkFilling(): Boolean {
        val isNameValid = setBackground(requireView().findViewById(R.id.edittext_name_contact_information_shop))
        val isSurnameValid = setBackground(requireView().findViewById(R.id.edittext_surname_contact_information_shop))
        val isMailValid = setBackground(requireView().findViewById<EditText>(
            R.id.edittext_mail_contact_information_shop
        ), true)
        val isPhoneValid = setBackground(requireView().findViewById(R.id.edittext_phone_contact_information_shop))

        return isNameValid && isSurnameValid && isMailValid && isPhoneValid
    }

    // Marks the field red when it is empty (or, for e-mail, not a valid address)
    private fun setBackground(editText: EditText, isEmail: Boolean = false): Boolean {
        // Empty text fails for every field. The e-mail field also fails when its whole text does
        // not match Patterns.EMAIL_ADDRESS. Any other case returns true after the gray border is
        // restored.
        if (editText.text.toString().isEmpty()) {
            editText.setBackgroundResource(R.drawable.bg_white_border_red_main_1_radius_8)
            return false
        } else {
            if (isEmail) {
                val isValid = Patterns.EMAIL_ADDRESS
                    .matcher(editText.text.toString())
                    .matches()
                if (isValid) {
                    editText.setBackgroundResource(R.drawable.bg_white_border_gray_8_1_radius_8)
                } else {
                    editText.setBackgroundResource(R.drawable.bg_white_border_red_main_1_radius_8)
                }
                return isValid
            } else {
                editText.setBackgroundResource(R.drawable.bg_white_border_gray_8_1_radius_8)
            }
        }
        return true
    }

    /**
     * Only clears the red border: the watcher never sets it, so a field that is emptied or still
     * holds an invalid e-mail stays gray until the next checkFilling.
     */
    private fun setTextChangedListener(editText: EditText) = with(editText) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    setBackgroundResource(R.drawable.bg_white_border_gray_8_1_radius_8)
                }
            }
        })
    }

    private fun showContainer() {
        requireView().findViewById<NestedScrollView>(
            R.id.container_contact_information_shop
        ).visibleFadeIn()
    }

    /**
     * Overwrites every field with the loaded values and writes +7 into the separate country-code
     * field on each call.
     */
    private fun onLoadUserInfo(userInfo: ContactInformationData) = with(requireView()) {
        findViewById<EditText>(R.id.edittext_name_contact_information_shop)
            .setText(userInfo.firstName)
        findViewById<EditText>(R.id.edittext_surname_contact_information_shop)
            .setText(userInfo.lastName)
        findViewById<EditText>(R.id.edittext_mail_contact_information_shop)
            .setText(userInfo.email)
        findViewById<EditText>(R.id.edittext_country_code_contact_information_shop)
            .setText("+7")
        // A number that starts with 7 (at any length), or has 11 digits and starts with 8, loses
        // its first character: 89161234567 becomes 9161234567. A 12-character number starting with
        // + loses two: +79161234567 becomes 9161234567. Both cases set numberCorrection so the
        // save puts +7 back; any other number, an empty one included, is shown unchanged and
        // leaves the flag as it was.
        findViewById<EditText>(R.id.edittext_phone_contact_information_shop).setText(
            userInfo.phone.let { phone ->
                // Strip the country prefix; the "+7" code is shown in its own field
                if (phone.firstOrNull() == '7' ||
                    (phone.firstOrNull() == '8' && phone.length == 11)
                ) {
                    viewModel.numberCorrection = true
                    phone.substring(1, phone.length)
                } else if (phone.firstOrNull() == '+' && phone.length == 12) {
                    viewModel.numberCorrection = true
                    phone.substring(2, phone.length)
                } else phone
            }
        )
        findViewById<EditText>(R.id.edittext_comments_contact_information_shop)
            .setText(userInfo.comments)
    }

    /**
     * Sets the title and a back arrow that pops only the top back stack entry, unlike the save,
     * which pops down to the named entry.
     */
    private fun initToolbar() = with(requireView()) {
        findViewById<View>(R.id.include_contact_information_shop_toolbar)
            .findViewById<Toolbar>(R.id.common_shop_toolbar).apply {
                findViewById<TextView>(R.id.common_shop_toolbar_title)
                    .text = "Контактные данные"
                setNavigationIcon(R.drawable.ic_arrow_left_black_66)
                setNavigationOnClickListener {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
    }

    companion object {
        private const val ARG_FROM_MAIN_MAKE_ORDER = "fromMainMakeOrder"
        /**
         * Must match a name passed to addToBackStack for the save's pop to find its entry.
         */
        private const val STACK_NAME = "MainMakeOrderBackStack"

        /**
         * true means the form is filled from stored preferences instead of the network profile.
         */
        @JvmStatic
        fun newInstance(
            fromMainMakeOrder: Boolean = false
        ) = ContactInformationFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_FROM_MAIN_MAKE_ORDER, fromMainMakeOrder)
            }
        }
    }
}
