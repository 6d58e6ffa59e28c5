/*
 * Shows the signed-in user's settings screen. It builds a view model over a DataStore-backed
 * repository, asks it to load the user, and fills the screen once the state flow reports success.
 * Two flows are collected on the view lifecycle: uiState while STARTED drives loading, error and
 * logout handling, and effectFlow while RESUMED shows toasts and leaves the profile stack after
 * account deletion. Click and switch listeners are attached only in userLoaded, so they exist only
 * after a successful load. Every notification switch change writes all three switch states into
 * the profile's channel list and sends the whole profile back through acceptChanges.
 */
package ru.zalvilor.app.ui.profile_new.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogWithResultListener
import ru.zalvilor.app.common.utils.getHawkToken
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventDeleteAccountClicked
import ru.zalvilor.app.domain.analytics.EventEmailNotificationSwitchOff
import ru.zalvilor.app.domain.analytics.EventEmailNotificationSwitchOn
import ru.zalvilor.app.domain.analytics.EventImonArenaPersonalDataOpened
import ru.zalvilor.app.domain.analytics.EventImonArenaProfileDeleteAccountClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaProfileEmailNotificationSwitchOff
import ru.zalvilor.app.domain.analytics.EventImonArenaProfileEmailNotificationSwitchOn
import ru.zalvilor.app.domain.analytics.EventImonArenaProfileLogoutClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaProfilePushNotificationSwitchOff
import ru.zalvilor.app.domain.analytics.EventImonArenaProfilePushNotificationSwitchOn
import ru.zalvilor.app.domain.analytics.EventImonArenaProfileSmsNotificationSwitchOff
import ru.zalvilor.app.domain.analytics.EventImonArenaProfileSmsNotificationSwitchOn
import ru.zalvilor.app.domain.analytics.EventLogoutClicked
import ru.zalvilor.app.domain.analytics.EventPersonalDataOpened
import ru.zalvilor.app.domain.analytics.EventPushNotificationSwitchOff
import ru.zalvilor.app.domain.analytics.EventPushNotificationSwitchOn
import ru.zalvilor.app.domain.analytics.EventSmsNotificationSwitchOff
import ru.zalvilor.app.domain.analytics.EventSmsNotificationSwitchOn
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.ChangeUserInfoFragment
import ru.zalvilor.app.ui.profile_new.settings.mvp.SettingsEffect
import ru.zalvilor.app.ui.profile_new.settings.mvp.SettingsViewModel
import ru.zalvilor.app.ui.profile_new.settings.mvp.SettingsViewModelFactory

class SettingsFragment : Fragment() {

    /**
     * Each of these three flags holds the latest isChecked value from the matching switch
     * listener.
     */
    var pushEvent: Boolean = false
    var smsEvent: Boolean = false
    var emailEvent: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(
        ) = SettingsFragment().apply {
            // An empty Bundle is set so that arguments is non-null, even though no values are
            // stored in it.
            arguments = Bundle()
        }
    }

    /**
     * Both lateinit fields are assigned in onViewCreated, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SettingsViewModel
    lateinit var preferences: Preferences

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataStore = requireContext().getDataStore()
        val userPreferencesRepository = UserPreferencesRepository(dataStore)
        // The provider is scoped to this fragment, so the same view model survives view
        // recreation. The factory and its repository are used only when no instance exists yet.
        viewModel = ViewModelProvider(this, SettingsViewModelFactory(userPreferencesRepository))[SettingsViewModel::class.java]
        preferences = Preferences(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns. A later Success emission runs userLoaded again and rebinds every listener.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    // Default and Loading do nothing here because initView already turned the
                    // spinner on.
                    when(it.userInfo) {
                        is DataState.Default -> {}
                        is DataState.Error -> onError()
                        is DataState.Loading -> {}
                        is DataState.Success -> {
                            val userProfile = (it.userInfo).data
                            userLoaded(userProfile)
                        }
                    }
                    // This is checked on every emission, independent of the userInfo state, so a
                    // logout is handled even if loading failed.
                    if (it.isLoggedOut){
                        logOut()
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are handled only while the view is RESUMED, which is narrower than the
            // STARTED window used for uiState.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect {
                    when(it) {
                        is SettingsEffect.Notification -> {
                            toast(it.text, Toast.LENGTH_SHORT)
                            // Only an exact match with this literal text leaves the screen; any
                            // other notification is just shown as a toast.
                            if (it.text == "Ваш аккаунт удален") {
                                // This pops back to the entry named "ProfileBackStack", including
                                // that entry, which is the same exit logOut uses.
                                requireActivity().supportFragmentManager.popBackStack("ProfileBackStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            }
                        }
                    }
                }
            }
        }
        // Both collectors are launched before loadUser is called in initView, so they are in place
        // when its results arrive.
        initToolbar()
        initView()
    }

    fun initToolbar() {
        // A tap anywhere on the toolbar pops only the topmost back stack entry.
        requireView().findViewById<Toolbar>(R.id.settings_toolbar).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    fun initView() {
        showLoading(true)
        viewModel.loadUser()
    }

    fun showLoading(isShow : Boolean){

        // The scroll content and the progress bar are always set to opposite visibility.
        requireView().findViewById<NestedScrollView>(R.id.settings_scrollView).visible(!isShow)

        requireView().findViewById<ProgressBar>(R.id.settings_progressBar).visible(isShow)
    }

    /**
     * Called for each Success state. It fills the text fields and replaces every click and switch
     * listener, and each listener captures this profile object.
     */
    fun userLoaded(profile : UserInfo){
        showLoading(false)
        requireView().findViewById<TextView>(R.id.settings_birthdate_textView).text = profile.birthday
        requireView().findViewById<TextView>(R.id.settings_email_textView).text = profile.email
        requireView().findViewById<TextView>(R.id.settings_location_textView).text = profile.city
        requireView().findViewById<TextView>(R.id.settings_number_textView).text = profile.phone
        requireView().findViewById<ProgressBar>(R.id.settings_fill_progressPar).max=100
        // A null percentage shows as 0. With max 100, a value of 75 fills three quarters of the
        // bar and the label reads 75%.
        requireView().findViewById<ProgressBar>(R.id.settings_fill_progressPar).progress=profile.profile_percents?:0
        requireView().findViewById<TextView>(R.id.settings_text_percent_fill_textView).text="Профиль заполнен на ${profile.profile_percents ?: 0}%"
        requireView().findViewById<LinearLayout>(R.id.settings_logout_linearlayout).setOnClickListener{
            // The view model only starts the logout. Navigation happens later, when uiState
            // reports isLoggedOut.
            viewModel.logout()
            if (preferences.isDarkTheme) {
                Analytics.sendEvent(EventImonArenaProfileLogoutClicked())
            } else {
                Analytics.sendEvent(EventLogoutClicked())
            }
        }

        requireView().findViewById<TextView>(R.id.text_delete_accaunt).setOnClickListener {
            requireActivity().supportFragmentManager.apply {
                // The trailing lambda is the result callback given to
                // showCustomDialogWithResultListener, and the deletion request is made only inside
                // it.
                showCustomDialogWithResultListener(
                    title = "Удаление аккаунта",
                    message = "Вы действительно хотите удалить ваш аккаунт?",
                    manager = this
                ){
                    // Both email and id must be non-null. If either is null, no removal request
                    // and no analytics event are sent.
                    profile.email?.let { email ->
                        profile.id?.let { id ->
                            viewModel.removeAccount(profileId = id, email = email)
                            if (preferences.isDarkTheme) {
                                Analytics.sendEvent(EventImonArenaProfileDeleteAccountClicked())
                            } else {
                                Analytics.sendEvent(EventDeleteAccountClicked())
                            }
                        }
                    }
                }
            }
        }

        // The saved value is applied before the listener is attached, so setting it does not send
        // a configuration update.
        requireView().findViewById<SwitchCompat>(R.id.push_switch).isChecked = preferences.enablePush
        requireView().findViewById<SwitchCompat>(R.id.push_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The network update reads switch states, which already hold isChecked here. The local
                // push preference is saved only after the update is sent.
                pushEvent = isChecked
                sendNotificationConfiguration(profile)
                preferences.enablePush = isChecked
                if (isChecked) {
                    if (preferences.isDarkTheme) {
                        Analytics.sendEvent(EventImonArenaProfilePushNotificationSwitchOn())
                    } else {
                        Analytics.sendEvent(EventPushNotificationSwitchOn())
                    }
                } else {
                    if (preferences.isDarkTheme) {
                        Analytics.sendEvent(EventImonArenaProfilePushNotificationSwitchOff())
                    } else {
                        Analytics.sendEvent(EventPushNotificationSwitchOff())
                    }
                }
            }
        })

        // Channel positions: 1 = SMS, 2 = e-mail, 3 = push
        if (!profile.channels.isNullOrEmpty()){
            // The SMS and e-mail switches are set and given listeners only when channels has
            // entries. Otherwise they keep their layout defaults and react to nothing.
            requireView().findViewById<SwitchCompat>(R.id.sms_switch).isChecked = profile.channels!![1].preferred
            requireView().findViewById<SwitchCompat>(R.id.email_switch).isChecked = profile.channels!![2].preferred
            // The checked states above are assigned before these listeners are attached, so
            // restoring them sends no update.
            requireView().findViewById<SwitchCompat>(R.id.sms_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    smsEvent = isChecked
                    sendNotificationConfiguration(profile)
                    if (isChecked) {
                        if (preferences.isDarkTheme) {
                            Analytics.sendEvent(EventImonArenaProfileSmsNotificationSwitchOn())
                        } else {
                            Analytics.sendEvent(EventSmsNotificationSwitchOn())
                        }
                    } else {
                        if (preferences.isDarkTheme) {
                            Analytics.sendEvent(EventImonArenaProfileSmsNotificationSwitchOff())
                        } else {
                            Analytics.sendEvent(EventSmsNotificationSwitchOff())
                        }
                    }
                }
            })

            requireView().findViewById<SwitchCompat>(R.id.email_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    emailEvent = isChecked
                    sendNotificationConfiguration(profile)
                    if (isChecked) {
                        if (preferences.isDarkTheme) {
                            Analytics.sendEvent(EventImonArenaProfileEmailNotificationSwitchOn())
                        } else {
                            Analytics.sendEvent(EventEmailNotificationSwitchOn())
                        }
                    } else {
                        if (preferences.isDarkTheme) {
                            Analytics.sendEvent(EventImonArenaProfileEmailNotificationSwitchOff())
                        } else {
                            Analytics.sendEvent(EventEmailNotificationSwitchOff())
                        }
                    }
                }
            })
        }
        requireView().findViewById<LinearLayout>(R.id.linner_settings_profile_edit).setOnClickListener{
            // The variable holds a FragmentTransaction, not a manager. It replaces the content of
            // main_container with the edit screen for this profile.
            val fragmentManager = requireActivity().supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            fragmentManager.replace(R.id.main_container, ChangeUserInfoFragment.newInstance(profile))
                .addToBackStack("").commit()
            if (preferences.isDarkTheme) {
                Analytics.sendEvent(EventImonArenaPersonalDataOpened())
            } else {
                Analytics.sendEvent(EventPersonalDataOpened())
            }
        }
    }

    /**
     * A load failure only hides the spinner. No message is shown, and fields and listeners stay
     * unset.
     */
    fun onError(){
        showLoading(false)
    }


    /**
     * The profile's channel objects are changed in place, so the same captured UserInfo carries
     * the latest states into later calls. For example, push on, SMS off and e-mail on gives
     * channels[3] true, channels[1] false and channels[2] true.
     */
    fun sendNotificationConfiguration(userInfo: UserInfo){
        if (!userInfo.channels.isNullOrEmpty()){
            // All three switches are read, not just the one that changed, so every call sends the
            // full current state.
            userInfo.channels!![3].preferred = requireView().findViewById<SwitchCompat>(R.id.push_switch).isChecked
            userInfo.channels!![1].preferred = requireView().findViewById<SwitchCompat>(R.id.sms_switch).isChecked
            userInfo.channels!![2].preferred = requireView().findViewById<SwitchCompat>(R.id.email_switch).isChecked
        }
        // Nullable names are passed through toString, so a null first, last or middle name is sent
        // as the text "null". A null channel list is sent as an empty list.
        viewModel.acceptChanges(userInfo.birthday,userInfo.city,userInfo.country,userInfo.firstname.toString(),userInfo.gender,userInfo.lastname.toString(),userInfo.middlename.toString(),userInfo.region,userInfo.channels ?: emptyList(),requireContext().getHawkToken(),userInfo.pushId.toString())
    }

    fun logOut(){
        // This is called from the uiState collector whenever isLoggedOut is true, and it removes
        // the whole profile stack up to the named entry.
        requireActivity().supportFragmentManager.popBackStack("ProfileBackStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

}
