/*
 * Shows the user's profile in editable fields, records edits in a pending UserInfoToPost and sends
 * them through ChangeUserInfoViewModel. The UserInfo passed to newInstance is the baseline:
 * initView fills the fields and builds profileToPost from it, then text watchers and the gender
 * tabs copy each edit into profileToPost, and the watchers show the Save button only while it
 * differs from the baseline. Save validates the phone and sends a phone change, an email change or
 * a full profile update. The ViewModel's uiState drives the avatar image, its effects show toasts
 * or open phone verification, and a picked image is uploaded from onActivityResult.
 */
package ru.zalvilor.app.ui.profile_new.settings.change_user_info

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_change_user_info.view.*
import kotlinx.coroutines.launch
import ru.zalvilor.app.PushControllerImpl
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventImonArenaCityChangeSuccess
import ru.zalvilor.app.domain.analytics.EventImonArenaGenderFemaleChangeSuccess
import ru.zalvilor.app.domain.analytics.EventImonArenaGenderMaleChangeSuccess
import ru.zalvilor.app.domain.analytics.EventImonArenaMailChangeSuccess
import ru.zalvilor.app.domain.analytics.EventImonArenaNameChangeSucces
import ru.zalvilor.app.domain.analytics.EventImonArenaPhoneNumberChangeTry
import ru.zalvilor.app.domain.analytics.EventImonArenaProfilePhotoChangeClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaProfilePhotoChangeSuccess
import ru.zalvilor.app.domain.analytics.EventImonArenaSecondNameChangeSuccess
import ru.zalvilor.app.domain.analytics.EventImonArenaSurnameChangeSuccess
import ru.zalvilor.app.domain.analytics.EventPersonalSettingsSaved
import ru.zalvilor.app.domain.analytics.EventProfileCityChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfileEmailChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfileGenderFemaleChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfileGenderMaleChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfileNameChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfilePhoneNumberChangeTry
import ru.zalvilor.app.domain.analytics.EventProfilePhotoChangeClicked
import ru.zalvilor.app.domain.analytics.EventProfilePhotoChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfileSecondNameChangeSuccess
import ru.zalvilor.app.domain.analytics.EventProfileSurnameChangeSuccess
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.profile.UserInfoToPost
import ru.zalvilor.app.extensions.getExtensionFromURI
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp.ChangeUserInfoEffect
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp.ChangeUserInfoViewModel
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp.ChangeUserInfoViewModelFactory
import ru.zalvilor.app.ui.profile_new.settings.change_user_info.verify_phone.VerifyPhoneFragment
import ru.zalvilor.app.domain.profile.AvatarBody

/**
 * The bundle code below uses the literal strings "USER_INFO" and "FROM_MAKE_ORDER", not these
 * constants, so changing a value here does not change the argument keys.
 */
const val USER_INFO = "USER_INFO"
const val FROM_MAKE_ORDER = "FROM_MAKE_ORDER"

/**
 * Request code passed to startActivityForResult for the image picker; onActivityResult ignores
 * results that carry any other code.
 */
const val SUCCESS_CODE_FOR_IMAGE = 1511

class ChangeUserInfoFragment : Fragment() {

    /**
     * Assigned in onViewCreated before initView runs, because initView calls viewModel.getAvatar.
     */
    lateinit var viewModel: ChangeUserInfoViewModel

    companion object {
        /**
         * Shared by every instance. This class only reads it in onResume and resets it in onStop,
         * so a true value causes one phone-field reset per return to the screen.
         */
        var fromVerifyFragment = false

        @JvmStatic
        fun newInstance(userInfo: UserInfo, fromMakeOrder: Boolean? = null) =
            ChangeUserInfoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("USER_INFO", userInfo)
                    putBoolean("FROM_MAKE_ORDER", fromMakeOrder ?: false)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with the dark or light app theme from Preferences, so the
        // layout's themed attributes follow that setting.
        val contextThemeWrapper = if (Preferences(requireContext()).isDarkTheme()) {
            ContextThemeWrapper(requireContext(), R.style.AppThemeMyDark)
        } else {
            ContextThemeWrapper(requireContext(), R.style.AppThemeMy)
        }
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_change_user_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The factory supplies a UserPreferencesRepository over the context's DataStore. Using
        // this fragment as the owner keeps the same ViewModel across view recreation.
        viewModel =
            ViewModelProvider(
                this,
                ChangeUserInfoViewModelFactory(
                    UserPreferencesRepository(
                        requireContext().getDataStore()
                    )
                )
            ).get(
                ChangeUserInfoViewModel::class.java
            )

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collector runs only while the view is at least STARTED. Only a Success
                // avatar state acts, loading the avatar URL. Default, Error and Loading leave the
                // current image as it is.
                viewModel.uiState.collect { userInfoState ->
                    when (userInfoState.avatarBody) {
                        is DataState.Default -> {

                        }
                        is DataState.Error -> {

                        }
                        is DataState.Loading -> {

                        }
                        is DataState.Success -> {
                            onSuccessAvatarGet(userInfoState.avatarBody.data)
                        }
                        else -> {}
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Effects are handled only while the view is RESUMED.
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is ChangeUserInfoEffect.Notification -> {
                            showNotification(effect.text)
                        }
                        is ChangeUserInfoEffect.ToVerifyFragment -> {
                            // The verify screen replaces main_container, or
                            // make_order_fragment_container when the fragment was opened with
                            // FROM_MAKE_ORDER true. It is added to the back stack, so Back returns
                            // here.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(
                                    if (!requireArguments().getBoolean("FROM_MAKE_ORDER"))
                                        R.id.main_container else R.id.make_order_fragment_container,
                                    VerifyPhoneFragment.newInstance(effect.verifyPhone)
                                )
                                .addToBackStack(null)
                                .commit()
                        }
                    }
                }
            }
        }

        initToolbar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // After a return from verification, the phone field goes back to the baseline phone. Its
        // text watcher then copies that value into profileToPost.newPhone and recomputes the Save
        // button.
        if (fromVerifyFragment) {
            val arguments = requireArguments().getParcelable<UserInfo>("USER_INFO")

            requireView().user_info_phone_textInputEditText.setText("")
            requireView().user_info_phone_textInputEditText.setText(arguments?.phone)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the flag here means the reset in onResume happens once per return, not on every
        // later resume.
        fromVerifyFragment = false
    }

    /**
     * The Save button starts hidden and is shown only by a text watcher when the pending profile
     * differs from the baseline.
     */
    fun initView() {
        requireView().user_info_save_changes_textView.visible(false)
        requireView().user_info_save_changes_textView.setOnClickListener {
            // The return value of confirmUpdate is not used here, so EventPersonalSettingsSaved is
            // sent even when the phone check rejects the save.
            confirmUpdate()
            Analytics.sendEvent(EventPersonalSettingsSaved())
        }

        requireView().user_info_upload_photo_linearLayout.setOnClickListener {
            // Opens a chooser for any image content. The picked item comes back to
            // onActivityResult under SUCCESS_CODE_FOR_IMAGE.
            val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            photoPickerIntent.type = "image/*"
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_image)), SUCCESS_CODE_FOR_IMAGE)

            // As everywhere in this class, the dark theme sends the EventImonArena variant of an
            // event and the light theme sends the EventProfile variant.
            if (Preferences(requireContext()).isDarkTheme())
                Analytics.sendEvent(EventImonArenaProfilePhotoChangeClicked())
            else
                Analytics.sendEvent(EventProfilePhotoChangeClicked())
        }

        // A circular placeholder is shown until a Success avatar state replaces it through
        // onSuccessAvatarGet.
        Glide.with(requireContext())
            .load(R.drawable.bg_photo_placeholder)
            .circleCrop()
            .into(requireView().user_info_photo_imageView)

        // The fetched avatar arrives asynchronously through uiState, not as a return value.
        viewModel.getAvatar()

        val userInfo = requireArguments().getParcelable<UserInfo>("USER_INFO")

        val pushController = PushControllerImpl()
        // profileToPost is assigned only when this token callback runs, and the watchers and tab
        // listener below read it. channels is forced non-null, so a missing UserInfo or a null
        // channels list throws here.
        pushController.getToken(requireContext()) { token ->
            profileToPost = UserInfoToPost(
                birthday = userInfo?.birthday,
                city = userInfo?.city,
                country = userInfo?.country,
                firstname = userInfo?.firstname,
                gender = userInfo?.gender,
                newPhone = userInfo?.phone,
                newEmail = userInfo?.email,
                lastname = userInfo?.lastname,
                middlename = userInfo?.middlename,
                region = userInfo?.region,
                channels = userInfo?.channels!!,
                pushId = token
            )
        }

        // The fields are filled before observeOnFieldsChange registers its watchers, so these
        // setText calls do not write into profileToPost.
        requireView().user_info_name_textInputEditText.setText(userInfo?.firstname)
        requireView().user_info_surname_textInputEditText.setText(userInfo?.lastname)
        requireView().user_info_middle_name_textInputEditText.setText(userInfo?.middlename)
        requireView().user_info_birthday_textInputEditText.setText(userInfo?.birthday)
        requireView().user_info_city_textInputEditText.setText(userInfo?.city)
        requireView().user_info_phone_textInputEditText.setText(userInfo?.phone)
        requireView().user_info_email_textInputEditText.setText(userInfo?.email)

        // The stored gender number is used directly as a tab index: 0 is the female tab and 1 the
        // male tab, judging by the analytics sent below. A null gender selects tab 0.
        requireView().user_info_tabLayout.getTabAt(userInfo?.gender ?: 0)?.select()

        try {
            requireView().user_info_birthday_textInputEditText.setOnClickListener {
                val calendar = Calendar.getInstance()
                // The dialog opens on today's date from Calendar, not on the date already in the
                // field.
                val datePickerDialog = DatePickerDialog(
                    requireActivity(),
                    if (Preferences(requireContext()).isDarkTheme()) R.style.AlertDialogThemeNight else R.style.AlertDialogTheme,
                    { _, year, month, dayOfMonth ->
                        val dayStr = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
                        // DatePicker months are zero-based. For 5 March 2001 the callback gets
                        // dayOfMonth 5 and month 2, giving "05" and "03", so the text is
                        // "05.03.2001". For December, month is 11, so the unpadded "12" is used.
                        val monthNumberStr = (month + 1).toString()
                        val monthStr = if (month < 9) "0${month + 1}" else monthNumberStr
                        val date = "$dayStr.$monthStr.$year"
                        // Setting the text fires the birthday watcher, which stores the same
                        // "dd.MM.yyyy" string in profileToPost.birthday.
                        requireView().user_info_birthday_textInputEditText.setText(date)
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                datePickerDialog.show()
            }
        } catch (_: Exception) { }

        // The tab is selected again before the listener is attached, so this selection sends no
        // analytics event.
        requireView().user_info_tabLayout.getTabAt(userInfo?.gender ?: 0)?.select()
        requireView().user_info_tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The pending gender is the selected tab position. Unlike the text watchers, these
                // callbacks do not recompute the Save button's visibility.
                profileToPost.gender = requireView().user_info_tabLayout.selectedTabPosition
                val isDarkTheme = Preferences(requireContext()).isDarkTheme()
                when (tab?.position) {
                    0 ->
                        Analytics.sendEvent(
                            if (isDarkTheme) EventImonArenaGenderFemaleChangeSuccess() else EventProfileGenderFemaleChangeSuccess()
                        )
                    1 ->
                        Analytics.sendEvent(
                            if (isDarkTheme) EventImonArenaGenderMaleChangeSuccess() else EventProfileGenderMaleChangeSuccess()
                        )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting a tab writes the same position again but sends no event.
                profileToPost.gender = requireView().user_info_tabLayout.selectedTabPosition
            }
        })
        observeOnFieldsChange()
    }

    fun initToolbar() {
        requireView().user_info_children_toolbar.setNavigationOnClickListener {
            // Navigation goes back by popping the activity's back stack, with nothing saved.
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * Holds the pending edits. initView's token callback assigns it, the watchers and tab listener
     * change it, isProfilesEquals compares it with the baseline, and confirmUpdate and
     * updateProfile send it.
     */
    lateinit var profileToPost: UserInfoToPost

    /**
     * Compares the baseline UserInfo argument with profileToPost field by field; channels and
     * pushId are not compared. A null pending phone or email counts as unchanged. Example:
     * changing the first name from "Ann" to "Anna" makes this false and shows Save, and changing
     * it back hides Save again. The argument is forced non-null.
     */
    fun isProfilesEquals(): Boolean {
        val arguments = requireArguments().getParcelable<UserInfo>("USER_INFO")!!

        return  arguments.firstname == profileToPost.firstname &&
                (arguments.phone == profileToPost.newPhone || profileToPost.newPhone == null) &&
                arguments.birthday == profileToPost.birthday &&
                arguments.lastname == profileToPost.lastname &&
                profileToPost.middlename == arguments.middlename &&
                arguments.city == profileToPost.city &&
                arguments.country == profileToPost.country &&
                (arguments.email == profileToPost.newEmail || profileToPost.newEmail == null) &&
                arguments.gender == profileToPost.gender &&
                arguments.region == profileToPost.region
    }

    /**
     * Each watcher copies the whole field text into one profileToPost field after every change,
     * then shows Save only if the result differs from the baseline. A field that was null in the
     * baseline and is typed in then cleared holds "" rather than null, so it still counts as
     * changed.
     */
    fun observeOnFieldsChange() {
        requireView().user_info_name_textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?) {
                profileToPost.firstname = text.toString()
                requireView().user_info_save_changes_textView.visible(!isProfilesEquals())
            }
        })

        requireView().user_info_surname_textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?) {
                profileToPost.lastname = text.toString()
                requireView().user_info_save_changes_textView.visible(!isProfilesEquals())
            }
        })

        requireView().user_info_middle_name_textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?) {
                profileToPost.middlename = text.toString()
                requireView().user_info_save_changes_textView.visible(!isProfilesEquals())
            }
        })

        requireView().user_info_birthday_textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?) {
                profileToPost.birthday = text.toString()
                requireView().user_info_save_changes_textView.visible(!isProfilesEquals())
            }
        })

        requireView().user_info_city_textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?) {
                profileToPost.city = text.toString()
                requireView().user_info_save_changes_textView.visible(!isProfilesEquals())
            }
        })

        requireView().user_info_phone_textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?) {
                // The raw text, including any "+", spaces or dashes, is stored and compared. It is
                // stripped of those characters only in confirmUpdate.
                profileToPost.newPhone = text.toString()
                requireView().user_info_save_changes_textView.visible(!isProfilesEquals())
            }
        })

        requireView().user_info_email_textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?) {
                profileToPost.newEmail = text.toString()
                requireView().user_info_save_changes_textView.visible(!isProfilesEquals())
            }
        })
    }

    /**
     * Returns false only when the phone check rejects the number. Otherwise it sends one request
     * and returns true.
     */
    private fun confirmUpdate(): Boolean {
        val isDarkTheme = Preferences(requireContext()).isDarkTheme()
        val userInfo = requireArguments().getParcelable<UserInfo>("USER_INFO")!!
        // This changes profileToPost.newPhone itself, not the field text. Example: "+7
        // 900-123-45-67" becomes "79001234567".
        if (profileToPost.newPhone != null) {
            profileToPost.newPhone = profileToPost.newPhone.toString().replace("+", "")
            profileToPost.newPhone = profileToPost.newPhone.toString().replace(" ", "")
            profileToPost.newPhone = profileToPost.newPhone.toString().replace("-", "")
        }

        // A changed phone must have 11 digits and start with 7
        if (profileToPost.newPhone != null &&
            (profileToPost.newPhone!!.length != 11 || profileToPost.newPhone!![0] != '7')) {
            // A malformed number is still accepted when it equals the stored phone, so an
            // unchanged number never blocks saving. For example, "89001234567" differs from a
            // stored "79001234567", so it shows the toast and stops.
            if (userInfo.phone != profileToPost.newPhone) {
                toast("Введён некорректный номер телефона")
                return false
            }
        }

        // Only one request is sent per save. A changed phone goes to changePhone alone. Otherwise
        // a changed email goes to changeEmail alone. Only when neither changed does updateProfile
        // send the other fields, so edits made alongside a phone or email change are not sent by
        // this call.
        if (profileToPost.newPhone != null && userInfo.phone != profileToPost.newPhone &&
            profileToPost.newPhone!!.length == 11) {
            viewModel.changePhone(profileToPost.newPhone!!)
            Analytics.sendEvent(
                if (isDarkTheme) EventImonArenaPhoneNumberChangeTry() else EventProfilePhoneNumberChangeTry()
            )
        } else if (profileToPost.newEmail != null && userInfo.email != profileToPost.newEmail) {
            viewModel.changeEmail(profileToPost.newEmail!!)
        } else {
            updateProfile()
        }
        when {
            profileToPost.firstname != userInfo.firstname ->
                Analytics.sendEvent(
                    if (isDarkTheme) EventImonArenaNameChangeSucces() else EventProfileNameChangeSuccess()
                )
            profileToPost.middlename != userInfo.middlename ->
                Analytics.sendEvent(
                    if (isDarkTheme) EventImonArenaSurnameChangeSuccess() else EventProfileSurnameChangeSuccess()
                )
            profileToPost.lastname != userInfo.lastname ->
                Analytics.sendEvent(
                    if (isDarkTheme) EventImonArenaSecondNameChangeSuccess() else EventProfileSecondNameChangeSuccess()
                )
            profileToPost.city != userInfo.city ->
                Analytics.sendEvent(
                    if (isDarkTheme) EventImonArenaCityChangeSuccess() else EventProfileCityChangeSuccess()
                )
            profileToPost.newEmail != userInfo.email ->
                Analytics.sendEvent(
                    if (isDarkTheme) EventImonArenaMailChangeSuccess() else EventProfileEmailChangeSuccess()
                )
        }

        return true
    }

    /**
     * Fetches a push token and then sends the pending fields through acceptChanges. firstname,
     * lastname and middlename are forced non-null, so a null value in any of them throws inside
     * the callback. Phone and email are not part of this request.
     */
    private fun updateProfile() {
        val pushController = PushControllerImpl()
        pushController.getToken(requireContext()) { token ->
            viewModel.acceptChanges(
                birthday = profileToPost.birthday,
                city = profileToPost.city,
                country = profileToPost.country,
                firstname = profileToPost.firstname!!,
                gender = profileToPost.gender,
                lastname = profileToPost.lastname!!,
                middlename = profileToPost.middlename!!,
                region = profileToPost.region,
                channels = profileToPost.channels,
                pushId = token
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with another request code or no data Intent are ignored. resultCode is not
        // checked.
        if (!(requestCode == SUCCESS_CODE_FOR_IMAGE && data != null))
            return
        val selectedImage = data.data ?: return
        Log.i("tag", "IMAGE Uri $selectedImage //")
        // The picked content is copied into a new temp file whose suffix is the extension
        // getExtensionFromURI reports, so the upload carries a file extension.
        val avatarFile = File.createTempFile(
            "TempIMG",
            ".${getExtensionFromURI(selectedImage, requireContext())}"
        )

        Log.i("tag", "IMAGE File $ // ${data.data}")
        // use closes the input stream after the bytes are copied. If the resolver returns no
        // stream, the temp file stays empty.
        requireActivity().contentResolver.openInputStream(selectedImage)?.use {
            avatarFile.writeBytes(it.readBytes())
        }

        Log.i("tag", "IMAGE $avatarFile ")
        // The upload result is not read here, and the success event below is sent as soon as the
        // upload is started.
        viewModel.sendAvatar(avatarFile)

        if (Preferences(requireContext()).isDarkTheme())
            Analytics.sendEvent(EventImonArenaProfilePhotoChangeSuccess())
        else
            Analytics.sendEvent(EventProfilePhotoChangeSuccess())
    }

    fun showNotification(text: String) {
        toast(text)
    }

    fun onSuccessAvatarGet(avatarBody: AvatarBody?) {
        // The avatar_url is loaded with a circle crop into the same view that holds the
        // placeholder.
        Glide.with(requireContext())
            .load(avatarBody?.avatar_url)
            .circleCrop()
            .into(requireView().user_info_photo_imageView)
    }

}
