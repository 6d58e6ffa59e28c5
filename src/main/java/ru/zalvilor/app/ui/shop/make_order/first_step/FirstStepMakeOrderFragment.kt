/*
 * Runs the first step of the order flow, where the buyer's contact details are entered either for
 * the user ("myself" tab) or for someone else ("friend" tab). On view creation it restores the
 * activity's step header, shows a spinner, and asks the presenter to load the profile using the
 * stored token. The presenter answers through onLoadUserInfo or onError. Both tabs share one set
 * of input fields. Switching tabs swaps their contents and editability, and the continue button
 * copies them into ShopPreferences before opening the second step.
 */
package ru.zalvilor.app.ui.shop.make_order.first_step

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import me.ibrahimsn.lib.PhoneNumberKit

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.ShopPreferences
import ru.zalvilor.app.domain.analytics.EventFriendOrderClicked
import ru.zalvilor.app.domain.analytics.EventMyselfOrderClicked
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.ChangeUserInfoFragment
import ru.zalvilor.app.ui.shop.make_order.MakeOrderActivity
import ru.zalvilor.app.ui.shop.make_order.first_step.mvp.FirstStepMvpView
import ru.zalvilor.app.ui.shop.make_order.first_step.mvp.FirstStepPresenter
import ru.zalvilor.app.ui.shop.make_order.second_step.SecondStepMakePartOneOrderFragment
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

/**
 * Implements FirstStepMvpView, so the presenter's results arrive through onLoadUserInfo and
 * onError.
 */
class FirstStepMakeOrderFragment : MvpAppCompatFragment(), FirstStepMvpView {

    /**
     * Created in initView with two pages, each a fresh WhoIsTheOrderFragment.
     */
    private var adapter: TabPagerAdapter? = null

    /**
     * Set by tab selection: false after tab 0 (myself), true after tab 1 (friend).
     */
    var isFriend: Boolean = false
    /**
     * Stays null until onLoadUserInfo runs; while it is null, setClickListener attaches nothing,
     * so tapping phone or email does nothing.
     */
    var uploadedUserInfo: UserInfo? = null

    /**
     * Friend-tab values are copied from the shared fields when that tab is left and written back
     * when it is selected again. They start empty, so the first visit shows blank fields.
     */
    var friendName = ""
    var friendSurname = ""
    var friendMiddleName = ""
    var friendPhone = ""
    var friendEmail = ""

    /**
     * Filled by the binder in FirstStepMakeOrderFragmentPresentersBinder, which creates a new
     * FirstStepPresenter.
     */
    @InjectPresenter
    lateinit var presenter: FirstStepPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_first_step_make_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both calls use requireView(), so they must run here and not in onCreateView.
        initView()
        initPhoneField()
    }

    fun initView() {
        // setClickListener hides the toolbar, step texts and progress bar before opening the
        // profile editor. On coming back, a GONE progress bar is the sign that all four must be
        // shown again.
        if ((activity as MakeOrderActivity).findViewById<ProgressBar>(R.id.make_order_progressBar).visibility == View.GONE) {
            (activity as MakeOrderActivity).findViewById<Toolbar>(R.id.make_order_toolbar)
                .visibility = View.VISIBLE
            (activity as MakeOrderActivity).findViewById<TextView>(R.id.make_order_step_text_textView)
                .visibility = View.VISIBLE
            (activity as MakeOrderActivity).findViewById<TextView>(R.id.make_order_steps_textView)
                .visibility = View.VISIBLE
            (activity as MakeOrderActivity).findViewById<ProgressBar>(R.id.make_order_progressBar)
                .visibility = View.VISIBLE
        }

        // Sets the shared PaymentFragment.orderId to empty each time this step's view is built.
        PaymentFragment.orderId = ""

        // Hides the form and tabs behind the spinner; only onLoadUserInfo turns it off again.
        showProgress(true)
        (activity as MakeOrderActivity).setStep(1, "Личные данные")

        adapter = TabPagerAdapter(childFragmentManager)

        requireView().findViewById<TabLayout>(R.id.first_step_tabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Position 0 refills the fields from ShopPreferences and locks phone and email;
                // position 1 restores the friend values. Each selection also sends its analytics
                // event.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    when (tab.position) {
                        0 -> {
                            fillMyself()
                            isFriend = false

                            Analytics.sendEvent(EventMyselfOrderClicked())
                        }
                        1 -> {
                            friendTextListeners()
                            isFriend = true

                            Analytics.sendEvent(EventFriendOrderClicked())
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
                // TabLayout reports the unselected tab before the newly selected one. This saves
                // the friend's input before fillMyself overwrites the same EditTexts.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.position == 1) {
                        friendSurname = requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_surname_text).text.toString()
                        friendName = requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_name_text).text.toString()
                        friendMiddleName = requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_middle_text).text.toString()
                        friendPhone = requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).text.toString()
                        friendEmail = requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).text.toString()
                    }
                }
            })

        val sp = ShopPreferences(requireContext())

        requireView().findViewById<TextView>(R.id.make_order_continue_textView).setOnClickListener {
            // Name, surname, phone and email must be non-empty; the middle name is optional. For
            // example, a blank middle name with the other four filled still passes.
            if (requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_name_text).text.toString().isNotEmpty()
                && requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_surname_text).text.toString().isNotEmpty()
                && requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).text.toString().isNotEmpty()
                && requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).text.toString().isNotEmpty()
            ) {
                // Whatever the current tab shows is stored, so friend details also land in the
                // keys that fillMyself reads back on the myself tab.
                sp.setFirstName(requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_name_text).text.toString())
                sp.setSecondName(requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_middle_text).text.toString())
                sp.setLastName(requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_surname_text).text.toString())

                sp.setPhone(requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).text.toString())
                sp.setEmail(requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).text.toString())

                (activity as MakeOrderActivity).replaceFragment(SecondStepMakePartOneOrderFragment())
            } else {
                // On failure the user stays on this step and only a toast is shown.
                Toast.makeText(
                    requireContext(),
                    "Для продлжения заполните все поля",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Reads the stored auth token synchronously to load the user profile
        presenter.loadUser(runBlocking {
            UserPreferencesRepository(getDataStore(requireContext())).token.first()
        })
    }

    /**
     * Makes phone and email non-focusable and shows the pencil icons. Once the profile is loaded,
     * setClickListener makes taps on those fields open the profile editor. The field values come
     * from ShopPreferences, which onLoadUserInfo keeps in line with the profile.
     */
    fun fillMyself() {
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).isFocusable = false
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).isFocusable = false

        requireView().findViewById<TextInputLayout>(R.id.who_is_the_order_phone_name_layout).setBoxBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.bg_search_in_shop_color
            )
        )
        requireView().findViewById<TextInputLayout>(R.id.who_is_the_order_email_layout).setBoxBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.bg_search_in_shop_color
            )
        )

        requireView().findViewById<ImageView>(R.id.image_pencil_phone).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.image_pencil_email).visibility = View.VISIBLE

        // Does nothing if the profile has not loaded yet; onLoadUserInfo calls it again later.
        setClickListener()

        val sp = ShopPreferences(requireContext())
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_surname_text).setText(sp.getLastName())
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_name_text).setText(sp.getFirstName())
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_middle_text).setText(sp.getSecondName())
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).setText(sp.getPhone())
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).setText(sp.getEmail())
    }

    /**
     * Reverses fillMyself for the friend tab. The backgrounds become transparent, phone and email
     * become editable by touch, the pencils are hidden and the editor click handlers are removed.
     */
    fun friendTextListeners() {
        requireView().findViewById<TextInputLayout>(R.id.who_is_the_order_phone_name_layout)
            .setBoxBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        requireView().findViewById<TextInputLayout>(R.id.who_is_the_order_email_layout)
            .setBoxBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))

        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).isFocusableInTouchMode = true
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).isFocusableInTouchMode = true

        requireView().findViewById<ImageView>(R.id.image_pencil_phone).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.image_pencil_email).visibility = View.GONE

        // Without this, tapping the friend's phone or email would still open the user's own
        // profile editor.
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).setOnClickListener(null)
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).setOnClickListener(null)

        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_surname_text).setText(friendSurname)
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_name_text).setText(friendName)
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_middle_text).setText(friendMiddleName)
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).setText(friendPhone)
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).setText(friendEmail)
    }

    /**
     * Gives phone and email the same handler. It opens ChangeUserInfoFragment with the loaded
     * profile and true, then hides the activity header. initView shows the header again when this
     * step is rebuilt.
     */
    private fun setClickListener() {
        if (uploadedUserInfo != null) {
            requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).setOnClickListener {
                (activity as MakeOrderActivity).replaceFragment(
                    ChangeUserInfoFragment.newInstance(
                        uploadedUserInfo!!,
                        true
                    )
                )
                (activity as MakeOrderActivity).findViewById<Toolbar>(R.id.make_order_toolbar)
                    .visibility = View.GONE
                (activity as MakeOrderActivity).findViewById<TextView>(R.id.make_order_step_text_textView)
                    .visibility = View.GONE
                (activity as MakeOrderActivity).findViewById<TextView>(R.id.make_order_steps_textView)
                    .visibility = View.GONE
                (activity as MakeOrderActivity).findViewById<ProgressBar>(R.id.make_order_progressBar)
                    .visibility = View.GONE
            }

            requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).setOnClickListener {
                (activity as MakeOrderActivity).replaceFragment(
                    ChangeUserInfoFragment.newInstance(
                        uploadedUserInfo!!,
                        true
                    )
                )
                (activity as MakeOrderActivity).findViewById<Toolbar>(R.id.make_order_toolbar)
                    .visibility = View.GONE
                (activity as MakeOrderActivity).findViewById<TextView>(R.id.make_order_step_text_textView)
                    .visibility = View.GONE
                (activity as MakeOrderActivity).findViewById<TextView>(R.id.make_order_steps_textView)
                    .visibility = View.GONE
                (activity as MakeOrderActivity).findViewById<ProgressBar>(R.id.make_order_progressBar)
                    .visibility = View.GONE
            }
        }
    }

    /**
     * Stores the profile for setClickListener and removes the spinner. Each name field keeps the
     * stored value only if it is non-empty and equal to the profile's; otherwise it shows the
     * profile value and stores it, with null stored as "". Example: stored X and profile Y gives a
     * field showing Y and a stored value of Y. Stored X and profile X leaves both as X.
     */
    override fun onLoadUserInfo(userInfo: UserInfo) {
        uploadedUserInfo = userInfo

        showProgress(false)

        val sp = ShopPreferences(requireContext())

        sp.getFirstName().let {
            if (!it.isNullOrEmpty() && it == userInfo.firstname) {
                requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_name_text).setText(sp.getFirstName())
            } else {
                requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_name_text).setText(userInfo.firstname)
                sp.setFirstName(userInfo.firstname ?: "")
            }
        }

        sp.getLastName().let {
            if (!it.isNullOrEmpty() && it == userInfo.lastname) {
                requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_surname_text).setText(sp.getLastName())
            } else {
                requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_surname_text).setText(userInfo.lastname)
                sp.setLastName(userInfo.lastname ?: "")
            }
        }

        sp.getSecondName().let {
            if (!it.isNullOrEmpty() && it == userInfo.middlename) {
                requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_middle_text).setText(sp.getSecondName())
            } else {
                requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_middle_text).setText(userInfo.middlename)
                sp.setSecondName(userInfo.middlename ?: "")
            }
        }

        // Email and phone are always taken from the profile, with no comparison to the stored
        // values.
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_email_text).setText(userInfo.email)
        sp.setEmail(userInfo.email.toString())
        requireView().findViewById<TextInputEditText>(R.id.who_is_the_order_phone_name_text).setText(userInfo.phone)
        sp.setPhone(userInfo.phone.toString())

        // uploadedUserInfo is now set, so the editor handlers can be attached.
        setClickListener()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only shows a toast; the spinner set in initView stays visible.
     */
    override fun onError() {
        Toast.makeText(
            requireContext(),
            "Ошибка при загрузки данных пользователя",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Attaches PhoneNumberKit formatting to the phone layout with "ru" as the default country. Its
     * country picker is hosted by the activity, with search enabled.
     */
    fun initPhoneField() {
        val kit = PhoneNumberKit(requireContext())

        kit.attachToInput(
            requireView().findViewById<TextInputLayout>(R.id.who_is_the_order_phone_name_layout),
            "ru"
        )

        kit.setupCountryPicker(activity as MakeOrderActivity, searchEnabled = true)
    }

    /**
     * The form container and tabs always take the opposite visibility of the spinner.
     */
    fun showProgress(isProgress: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.first_step_frameLayout).visible(!isProgress)
        requireView().findViewById<TabLayout>(R.id.first_step_tabLayout).visible(!isProgress)
        requireView().findViewById<ProgressBar>(R.id.first_step_progressBar).visible(isProgress)
    }

    /**
     * Builds its titles through the fragment's getString, so it must be created while the fragment
     * is attached.
     */
    private inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        val tabs: List<Pair<String, Fragment>> = listOf(
            getString(R.string.myself_text) to WhoIsTheOrderFragment(),
            getString(R.string.friend_text) to WhoIsTheOrderFragment()
        )

        /**
         * Returns the same prebuilt instance for a position every time; any position other than 0
         * or 1 throws.
         */
        override fun getItem(position: Int): Fragment = tabs[position].second

        override fun getCount(): Int = tabs.size

        override fun getPageTitle(position: Int): CharSequence = tabs[position].first
    }
}
