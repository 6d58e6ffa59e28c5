/*
 * Edits the user's profile, which arrives as a parcelable UserInfo under the "profile" extra, and
 * sends the changes through SettingsPresenter. The loaded profile stays as the baseline, and
 * profileToPost is a draft that every field listener writes into. After each edit,
 * isProfilesEquals compares the two, and the toolbar's done menu is inflated or cleared to match.
 * Saving, from the done item or the back dialog, runs confirmUpdate, which validates city and
 * phone and then starts a phone change, an email change or the profile upload. Results come back
 * through the SettingsMvpView callbacks, and onCreate must set profile and profileToPost before
 * onInitView reads them.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.PopupMenu
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_user_profile_settings.*
import me.ibrahimsn.lib.PhoneNumberKit
import org.joda.time.DateTime
import org.json.JSONObject
import retrofit2.HttpException
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventPersonalSettingsSaved
import ru.zalvilor.app.domain.analytics.EventProfileChanged
import ru.zalvilor.app.domain.analytics.EventProfileSettingsOpened
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Channel
import ru.zalvilor.app.domain.profile.CitiesResponse
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.profile.UserInfoToPost
import ru.zalvilor.app.extensions.focusOnField
import ru.zalvilor.app.extensions.getExtensionFromURI
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.common.MenuProvider
import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.ChangePhoneActivity
import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.mvp.SettingsMvpView
import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.mvp.SettingsPresenter

/**
 * Holds the same string as the extra key that onCreate reads the profile from.
 */
const val USER_PROFILE = "profile"

/**
 * MenuProvider supplies the done menu and its click listener; SettingsMvpView is the set of
 * callbacks that the injected presenter drives.
 */
class UserProfileSettingsActivity : MvpAppCompatActivity(), MenuProvider, SettingsMvpView {

    /**
     * The menu is inflated into the toolbar whenever the form differs from the loaded profile. The
     * hasVisibleItems checks in the listeners keep it from being inflated twice.
     */
    override fun provideMenu(): Int {
        return R.menu.done_menu
    }

    /**
     * Assigned by the generated PresentersBinder during super.onCreate, so it can be used in the
     * rest of onCreate.
     */
    @InjectPresenter
    lateinit var presenter: SettingsPresenter
    /**
     * Profile as loaded. Nothing here writes to it; isProfilesEquals, updateProfile and
     * confirmUpdate compare the draft against it.
     */
    private lateinit var profile: UserInfo
    /**
     * Draft that is sent on save; text watchers, switches and the date picker write into it.
     */
    private lateinit var profileToPost: UserInfoToPost
    /**
     * Auth token from the "hawkToken" shared preference, defaulting to empty when absent. It is
     * passed to every presenter call and to ChangePhoneActivity.
     */
    private lateinit var token: String
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Returned with result code 1 when leaving by back or after a successful save, and carries the
     * token under "token".
     */
    private val resultIntent = Intent()
    private lateinit var preferences: Preferences
    /**
     * Snapshots of the loaded channel flags, taken once in onCreate. isProfilesEquals compares the
     * draft's channel flags against these values rather than against profile.channels.
     */
    private var smsNotificationChannel = false
    private var emailNotificationChannel = false
    private var pushNotificationChannel = false
    /**
     * Set true when onSuccessAvatarGet loads a non-empty avatar URL; fillFields loads a
     * social-network photo only while it is false.
     */
    private var isAvatarSetted = false
    /**
     * Date the picker opens at and stores into. It starts as the current date, not the saved
     * birthday.
     */
    private val date: Calendar = Calendar.getInstance()
    /**
     * Suggestions from the last onCitiesLoaded, written as "title, region" or just the title.
     * confirmUpdate accepts a changed city only if it is one of these.
     */
    private val cities: MutableList<String> = mutableListOf()
    /**
     * Set when a suggestion is picked and cleared when the city field is emptied. While it is set,
     * typing neither requests cities nor opens the drop-down.
     */
    private var dismissDropDown = false


    /**
     * Builds a Firebase params bundle, passing each value through Analytics.fit together with its
     * key. A repeated key keeps its last value because putString overwrites.
     */
    private fun setMultipleParams(data: MutableList<Pair<String, String>>): Bundle {
        val params = Bundle()

        data.forEach {
            val value = Analytics.fit(it.first, it.second)
            params.putString(it.first, value)
        }

        return params
    }

    /**
     * Stores the picked date and writes it, zero-padded as dd.MM.yyyy, into both the field and the
     * draft. The picker gives a zero-based month but DateTime.monthOfYear is one-based, so 5 March
     * 2020 (month 2) becomes "05.03.2020".
     */
    private val datePickerListener = OnDateSetListener() { _, year, month, day ->
        date.set(Calendar.YEAR, year)
        date.set(Calendar.MONTH, month)
        date.set(Calendar.DAY_OF_MONTH, day)
        val dayOfMonth = if (DateTime(date.time).dayOfMonth < 10) "0${DateTime(date.time).dayOfMonth}"
        else DateTime(date.time).dayOfMonth.toString()
        val monthOfYear =  if (DateTime(date.time).monthOfYear < 10) "0${DateTime(date.time).monthOfYear}"
        else DateTime(date.time).monthOfYear.toString()
        birthday_text.setText(dayOfMonth + "." + monthOfYear + "." + DateTime(date.time).year)
        profileToPost.birthday = dayOfMonth + "." + monthOfYear + "." + DateTime(date.time).year
        val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
        // Shows the done menu on the first difference and clears it once the draft matches again;
        // the hasVisibleItems check prevents a duplicate item. Every field listener repeats this
        // block.
        if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
            toolbar.inflateMenu(provideMenu())
        } else if (isProfilesEquals()) {
            toolbar.menu.clear()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile_settings)
        preferences = Preferences(this)
        if (intent != null && intent.hasExtra("profile")) {
            profile = intent.getParcelableExtra<UserInfo>("profile")!!
            if (profile.channels != null) {
                if (profile.channels!!.isNotEmpty()) {
                    try {
                        // Reads indexes 2, 3, then 1. A channel missing from a shorter list
                        // leaves its flag false.
                        emailNotificationChannel = profile.channels!!.getOrNull(2)?.preferred ?: false
                        pushNotificationChannel = profile.channels!!.getOrNull(3)?.preferred ?: false
                        smsNotificationChannel = profile.channels!!.getOrNull(1)?.preferred ?: false
                    } catch (exc: Exception) {
                        // A channel list shorter than expected is read above without throwing
                    }
                }
            }
            // fillFields reads the same preference again.
            token = applicationContext.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                    .getString("hawkToken", "")!!

            resultIntent.putExtra("token", token)

            // profileToPost is assigned here, during onCreate, so everything that reads it
            // (watchers, isProfilesEquals, confirmUpdate) has it before the instance ID task
            // completes; the task then sets its push id.
            profileToPost = UserInfoToPost(
                profile.birthday,
                profile.city,
                profile.country,
                profile.firstname!!,
                profile.gender,
                null,
                null,
                profile.lastname!!,
                profile.middlename!!,
                profile.region,
                if (profile.channels != null && profile.channels!!.isNotEmpty()) profile.channels!!
                else listOf(
                    Channel(1, "звонок", false),
                    Channel(2, "sms", false),
                    Channel(3, "email", true),
                    Channel(4, "push", true)
                ),
                ""
            )
            // The instance ID is fetched asynchronously; if the task fails, pushId keeps its
            // initial value.
            FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener {
                            if (it.isSuccessful) profileToPost.pushId = it.result?.token!!
                        }
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        firebaseAnalytics.logEvent("profile_settings_open", savedInstanceState)
        Analytics.sendEvent(EventProfileSettingsOpened())
        // Has to come after the profile setup above, because fillFields and the watchers read
        // profile and profileToPost.
        onInitView()
    }

    private fun onInitView() {
        // Fields are filled before observeOnFieldsChange attaches the watchers. The setText calls
        // that populate the form therefore don't reach the draft, so newPhone and newEmail stay
        // null and the draft starts equal to the profile.
        fillFields()
        observeOnFieldsChange()
        middle_name_text.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val scroll = findViewById<ScrollView>(R.id.scroll_view)
                val layout = findViewById<TextInputLayout>(R.id.firstname)
                focusOnField(scroll, layout)
            }
        }

        city_text.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val scroll = findViewById<ScrollView>(R.id.scroll_view)
                val layout = findViewById<TextInputLayout>(R.id.birthday)
                focusOnField(scroll, layout)
            }
        }

        email_text.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val scroll = findViewById<ScrollView>(R.id.scroll_view)
                val layout = findViewById<TextInputLayout>(R.id.phone_number)
                focusOnField(scroll, layout)
            }
        }

        city_text.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                city_text.showDropDown()
            }
        }


        // Toolbar inside the included layout. Its menu starts empty and is inflated only once
        // something changes.
        val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
        toolbar.setOnMenuItemClickListener(provideMenuListener())
        toolbar.navigationIcon = toolbar.resources.getDrawable(R.drawable.ic_back)
        toolbar.setTitle(toolbar.resources.getString(R.string.title_navigation_profile_settings))
        // Routes through onBackPressed so that unsaved changes still bring up the prompt.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Choosing a gender only sets the field's text; the sex watcher then turns that text into
        // the draft's gender code.
        sex_text.setOnClickListener {
            val menu = PopupMenu(applicationContext, sex_text)
            menu.menuInflater.inflate(R.menu.gender_menu, menu.menu)
            menu.setOnMenuItemClickListener {
                sex_text.setText(it.title)
                true
            }
            menu.show()
        }

        change_photo_title.setOnClickListener {
            val intent =
                Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            // Request code 10 sends the chosen image to onActivityResult.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image)), 10)
            firebaseAnalytics.logEvent("photo_added", setMultipleParams(mutableListOf("source" to "gallery")))
            val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
            // Shows the done menu as soon as the chooser opens. The avatar itself is uploaded from
            // onActivityResult, not by the save.
            if (!toolbar.menu.hasVisibleItems()) {
                toolbar.inflateMenu(provideMenu())
            }
        }
    }


    /**
     * Leaves at once with result 1 when nothing differs; otherwise asks whether to save.
     */
    override fun onBackPressed() {
        if (!isProfilesEquals()) {
            // Saving from this dialog runs the same validation and save as the done button. If
            // validation fails, the activity stays open.
            val dialog = AlertDialog.Builder(this).setMessage("Все несохранённые изменения будут утеряны, хотите их сохранить?")
                .setPositiveButton("Сохранить") { _, _ ->
                    confirmUpdate()
                }
                .setNegativeButton("Выйти") { _, _ ->
                    setResult(1, resultIntent)
                    finish()
                }
                .show()

            // The dialog's buttons exist only after show(), so recolouring has to come after it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.color_accent))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.color_accent))
        } else {
            setResult(1, resultIntent)
            finish()
        }

    }

    /**
     * Closes with result 1 and the token extra.
     */
    override fun onSuccess() {
        toast("Изменения были сохранены")
        setResult(1, resultIntent)
        finish()
    }

    /**
     * Only clears the authorised flag in Preferences; the storage wipe and closing happen in
     * onLogOut.
     */
    override fun logOut() {
        preferences.authorised = false
    }

    /**
     * Wipes every entry in "sharedPrefs", including the token and the "photo" key. It finishes
     * with result 2 and no data, unlike the result-1 exits.
     */
    override fun onLogOut() {
        val editor = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
        editor.clear()
        editor.apply()
        setResult(2)
        finish()
    }

    /**
     * Opens the verification screen with the token and the stripped new phone, under the keys that
     * ChangePhoneActivity reads. Its result comes back with request code 1.
     */
    override fun onPhoneChanged() {
        val changePhone = Intent(applicationContext, ChangePhoneActivity::class.java)
        changePhone.putExtra("tokenKey", token)
        changePhone.putExtra("newPhoneKey", profileToPost.newPhone)
        startActivityForResult(changePhone, 1)
    }

    /**
     * Saves the rest of the profile straight after telling the user to confirm through the emailed
     * link.
     */
    override fun onEmailChanged() {
        toast("Для подтверждения перейдите по ссылке из письма")
        updateProfile()
    }

    /**
     * Rebuilds the suggestion list from scratch on each response. Entries read "title, region"
     * when a region exists, and the city watcher splits them back apart on ", ".
     */
    override fun onCitiesLoaded(response: CitiesResponse) {
        cities.clear()
        for (city in response.response.items) {
            if (city.region != null)
                cities.add(city.title + ", " + city.region)
            else
                cities.add(city.title)
        }

        // A new adapter is set for every response.
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, cities)
        city_text.setAdapter(adapter)
        // The drop-down stays closed once a suggestion has been chosen.
        if (!dismissDropDown) {
            city_text.showDropDown()
        }

    }

    /**
     * An empty URL keeps whatever photo fillFields loaded.
     */
    override fun onSuccessAvatarGet(image: AvatarBody) {
        if (image.avatar_url.isNotEmpty()) {
            isAvatarSetted = true
            // Shows a tenth-size thumbnail first, then the full image, cropped to a circle.
            Glide
                .with(applicationContext)
                .load(image.avatar_url)
                .apply(RequestOptions().circleCrop())
                .thumbnail(0.1f)
                .into(user_profile_photo)
        }
    }

    /**
     * Fetches the avatar again so the new image arrives through onSuccessAvatarGet.
     */
    override fun onSuccessAvatarPost() {
        toast("Изображение обновлено")
        presenter.getAvatar(token)
    }

    override fun onError(error: Throwable) {
        // Assumes every error is an HttpException whose body is JSON with an "errorMessage" field.
        // Any other error, or a missing body, toasts the error's own message instead.
        val errorMessage: Any = try {
            val body = (error as HttpException).response()?.errorBody()
            JSONObject(body!!.string()).get("errorMessage")
        } catch (e: Exception) {
            error.localizedMessage ?: error.toString()
        }
        // errorMessage is typed Any because JSONObject.get can return a value that isn't a string.
        toast(errorMessage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is ChangePhoneActivity and -1 equals Activity.RESULT_OK. A confirmed
        // phone change is what triggers the deferred profile save, after a changed email's
        // request when there is one (onEmailChanged then saves).
        if (requestCode == 1 && resultCode == -1) {
            if (profileToPost.newEmail != null && profile.email != profileToPost.newEmail)
                presenter.newEmail(token, profileToPost.newEmail!!)
            else
                updateProfile()
        }

        // Request code 10 is the image chooser started from change_photo_title.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                // sendAvatar takes a File, so the content URI is copied into a temp file in the
                // default temp directory, keeping the source's extension.
                val tempFile = File.createTempFile("TempIMG", "." + getExtensionFromURI(uri, this@UserProfileSettingsActivity))
                contentResolver.openInputStream(uri)?.use { input ->
                    tempFile.writeBytes(input.readBytes())
                }
                presenter.sendAvatar(tempFile, token)
            }
        }
    }

    /**
     * Reports which groups of fields differ to both analytics sinks, then sends the whole draft
     * through acceptChanges once a fresh Firebase instance token is available. If that task fails,
     * nothing is sent and no view callback follows.
     */
    private fun updateProfile() {

        val name = profile.firstname != profileToPost.firstname ||
                profile.middlename != profileToPost.middlename || profile.lastname != profileToPost.lastname
        val sex = profile.gender != profileToPost.gender
        val birthday = profile.birthday != profileToPost.birthday
        val city = profile.city != profileToPost.city
        val email = profile.email != profileToPost.newEmail
        val phone = profile.phone != profileToPost.newPhone

        Analytics.sendEvent(EventProfileChanged(name, sex, birthday, city, email, phone))

        // Each flag becomes "yes" or "no" for Firebase. For example, editing only the city gives
        // city_changed=yes and no for the rest.
        val data = mutableListOf(
            "name_changed" to if (name) "yes" else "no",
            "gender_changed" to if (sex) "yes" else "no",
            "birthday_changed" to if (birthday) "yes" else "no",
            "city_changed" to if (city) "yes" else "no",
            "email_changed" to if (email) "yes" else "no",
            "phone_changed" to if (phone) "yes" else "no"
        )

        firebaseAnalytics.logEvent("profile_changed", setMultipleParams(data))

        myLog(profileToPost)
        firebaseAnalytics.logEvent("personal_settings_saved", Bundle())
        Analytics.sendEvent(EventPersonalSettingsSaved())
        // The push token is fetched again here rather than taken from profileToPost.pushId.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener {
                if (!it.isSuccessful) return@addOnCompleteListener
                // The name fields are unwrapped with !!. They hold either watcher text or the
                // names that onCreate already unwrapped.
                presenter.acceptChanges(
                    profileToPost.birthday, profileToPost.city, profileToPost.country,
                    profileToPost.firstname!!, profileToPost.gender, profileToPost.lastname!!,
                    profileToPost.middlename!!, profileToPost.region,
                    profileToPost.channels, token, it.result?.token!!
                )
            }
    }

    /**
     * Validates the draft and starts at most one request: a phone change, else an email change,
     * else the profile upload. It returns false, keeping the screen open, when a check fails, and
     * the Boolean becomes the menu-click result.
     */
    private fun confirmUpdate(): Boolean {
        // Strips '+', spaces and dashes, so "+7 912 345-67-89" becomes "79123456789".
        if (profileToPost.newPhone != null) {
            profileToPost.newPhone = profileToPost.newPhone.toString().replace("+", "")
            profileToPost.newPhone = profileToPost.newPhone.toString().replace(" ", "")
            profileToPost.newPhone = profileToPost.newPhone.toString().replace("-", "")
        }
        // A typed city must be one of the loaded suggestions. An empty field or the unchanged
        // loaded city also passes, and with no suggestions loaded only those two pass.
        if (!cities.contains(city_text.text.toString()) || cities.size == 0) {
            if (city_text.text.isNotEmpty()) {
                if (city_text.text.toString() != profile.city) {
                    toast("Необходимо выбрать город из списка")
                    return false
                }
            }
        }
        // A changed phone must be 11 digits starting with 7. For example, "89123456789" is
        // rejected unless it equals the stored phone.
        if (profileToPost.newPhone != null)
            if (profileToPost.newPhone!!.length != 11 ||
                profileToPost.newPhone!![0] != '7') {
                if (profile.phone != profileToPost.newPhone) {
                    toast("Введён некорректный номер телефона")
                    return false
                }
            }

        if (profileToPost.newPhone != null)
            // A changed phone takes priority: this returns before the email check, and a changed
            // email and the profile itself are sent later. That happens only after
            // ChangePhoneActivity reports RESULT_OK in onActivityResult.
            if ((profile.phone != profileToPost.newPhone) && profileToPost.newPhone!!.length == 11) {
                presenter.newPhone(token, profileToPost.newPhone!!)
                return true
            }

        // Reached only when the phone is null or unchanged.
        if (profileToPost.newEmail != null)
            if (profile.email != profileToPost.newEmail) {
                presenter.newEmail(token, profileToPost.newEmail!!)
                return true
            }

        // Neither phone nor email differs, so the profile is uploaded directly.
        updateProfile()
        return true
    }


    /**
     * Requests the server avatar and may show a social-network photo in the meantime, then fills
     * every field from profile.
     */
    private fun fillFields() {
        val token = applicationContext.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            .getString("hawkToken", "")!!
        presenter.getAvatar(token)
        if (profile.socialNetworks != null) {
            if (!isAvatarSetted) {
                val sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                // An entry matching the network named by the "photo" preference loads its
                // accountPhoto. Any Facebook entry instead loads the Graph picture built from its
                // accountId.
                if ((sharedPrefs.getString("photo", "") != null) && (sharedPrefs.getString("photo", "")!!.isNotEmpty())) {
                    val socialNetworkName = sharedPrefs.getString("photo", "")
                    for (socialNetwork in profile.socialNetworks!!) {
                        if (socialNetwork.socialNetworkName == socialNetworkName &&
                            socialNetwork.socialNetworkName != "Facebook") {
                            Glide
                                .with(applicationContext)
                                .load(socialNetwork.accountPhoto)
                                .apply(RequestOptions().circleCrop())
                                .into(user_profile_photo)
                        } else if (socialNetwork.socialNetworkName == "Facebook") {
                            Glide
                                .with(applicationContext)
                                .load("http://graph.facebook.com/" + socialNetwork.accountId + "/picture?type=large")
                                .apply(RequestOptions().circleCrop())
                                .into(user_profile_photo)

                        }
                    }
                }
            }
        }
        // Runs before phone_number_text is filled below.
        initPhoneField()

        firstname_text.setText(profile.firstname)
        middle_name_text.setText((profile.middlename))
        last_name_text.setText((profile.lastname))
        birthday_text.setText((profile.birthday))
        // Gender code 1 shows "Мужской", 0 shows "Женский", and any other value leaves the field
        // empty.
        sex_text.setText(if (profile.gender == 1) "Мужской" else if (profile.gender == 0) "Женский" else "")
        city_text.setText((profile.city))
        email_text.setText((profile.email))
        phone_number_text.setText((profile.phone))

        if (profile.channels != null) {
            if (profile.channels!!.isNotEmpty()) {
                // As in onCreate, a channel missing from a shorter list shows as off.
                push_swither.isChecked = profile.channels!!.getOrNull(3)?.preferred ?: false
                sms_swither.isChecked = profile.channels!!.getOrNull(1)?.preferred ?: false
                notifications_swither.isChecked = profile.channels!!.getOrNull(2)?.preferred ?: false
            }
        }


    }

    /**
     * True only when every compared field matches. A null newPhone or newEmail counts as
     * unchanged, because those draft fields start null and only their watchers set them.
     */
    private fun isProfilesEquals(): Boolean {
        if (profile.firstname != profileToPost.firstname) return false
        if (profile.phone != profileToPost.newPhone && profileToPost.newPhone != null) return false
        if (profile.birthday != profileToPost.birthday) return false
        if (profile.lastname != profileToPost.lastname) return false
        if (profileToPost.middlename != profile.middlename) return false
        if (profile.city != profileToPost.city) return false
        if (profile.country != profileToPost.country) return false
        if (profile.email != profileToPost.newEmail && profileToPost.newEmail != null) return false
        if (profile.gender != profileToPost.gender) return false
        if (profile.region != profileToPost.region) return false
        // When no channels were loaded, the draft holds the built-in four-channel default and
        // channel flags are not compared at all.
        if (profile.channels == null) return true
        // Uses the same indexes as the onCreate snapshots: 2 for email, 3 for push and 1 for sms.
        if ((profileToPost.channels!!.getOrNull(2)?.preferred ?: false) != emailNotificationChannel) return false
        if ((profileToPost.channels!!.getOrNull(3)?.preferred ?: false) != pushNotificationChannel) return false
        if ((profileToPost.channels!!.getOrNull(1)?.preferred ?: false) != smsNotificationChannel) return false

        return true
    }

    /**
     * Attaches one listener per field; each writes the new value into profileToPost and then
     * refreshes the done menu. Text watchers act in onTextChanged, so they fire on every
     * keystroke.
     */
    private fun observeOnFieldsChange() {
        firstname_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                profileToPost.firstname = s.toString()
                val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
                if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                    toolbar.inflateMenu(provideMenu())
                } else if (isProfilesEquals()) {
                    toolbar.menu.clear()
                }
            }
        })
        middle_name_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                profileToPost.middlename = s.toString()
                val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
                if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                    toolbar.inflateMenu(provideMenu())
                } else if (isProfilesEquals()) {
                    toolbar.menu.clear()
                }
            }
        })
        last_name_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                profileToPost.lastname = s.toString()
                val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
                if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                    toolbar.inflateMenu(provideMenu())
                } else if (isProfilesEquals()) {
                    toolbar.menu.clear()
                }

            }
        })
        sex_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(str: CharSequence, start: Int, count: Int, after: Int) {
                // Any text other than "Мужской" becomes 0, including empty text.
                profileToPost.gender =
                        if (str.toString() == "Мужской") 1 else 0
                val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
                if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                    toolbar.inflateMenu(provideMenu())
                } else if (isProfilesEquals()) {
                    toolbar.menu.clear()
                }
            }
        })
        // The picker opens at date, which starts at today and later holds the last pick.
        birthday_text.setOnClickListener {
            val dialog = DatePickerDialog(
                this@UserProfileSettingsActivity, datePickerListener,
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH)
            )
            dialog.show()
            // Set after show(); it limits choices to today or earlier.
            dialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this@UserProfileSettingsActivity, R.color.color_accent))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this@UserProfileSettingsActivity, R.color.color_accent))
        }

        city_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                // Once a suggestion is picked, dismissDropDown stops further city searches and
                // keeps the drop-down closed until the field is emptied.
                city_text.setOnItemClickListener { _, _, _, _ ->
                    dismissDropDown = true
                }
                if (!dismissDropDown)
                    // Searches only by the part before ", ", so "Tver, Tver Oblast" queries
                    // "Tver".
                    presenter.getCities(if (str.toString().contains(", "))str.toString().split(", ")[0] else str.toString())
                if (str.isEmpty()) {
                    dismissDropDown = false
                }
                // Splits the text back into city and region: "Tver, Tver Oblast" gives city Tver
                // and region Tver Oblast, while plain text gives an empty region.
                val region = str.toString().split(", ")
                profileToPost.city = region[0]
                profileToPost.region = if (region.size > 1) region[1] else ""
                val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
                if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                    toolbar.inflateMenu(provideMenu())
                } else if (isProfilesEquals()) {
                    toolbar.menu.clear()
                }
            }
        })


        email_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(
                str: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                str: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Stored raw. Any difference from the stored email later leads confirmUpdate to
                // request an email change.
                profileToPost.newEmail = str.toString()
                val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
                if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                    toolbar.inflateMenu(provideMenu())
                } else if (isProfilesEquals()) {
                    toolbar.menu.clear()
                }
            }
        })

        phone_number_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(str: CharSequence, start: Int, count: Int, after: Int) {
                // Stored as typed, separators included. confirmUpdate strips them only at save
                // time, while isProfilesEquals compares the unstripped text.
                profileToPost.newPhone = str.toString()
                val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
                if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                    toolbar.inflateMenu(provideMenu())
                } else if (isProfilesEquals()) {
                    toolbar.menu.clear()
                }
            }
        })

        // Writes the draft's channel at the same index the snapshot used. A missing index is
        // skipped by getOrNull, so nothing is stored.
        sms_swither.setOnCheckedChangeListener { _, b ->
            profileToPost.channels!!.getOrNull(1)?.preferred =
                    b
            val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
            if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                toolbar.inflateMenu(provideMenu())
            } else if (isProfilesEquals()) {
                toolbar.menu.clear()
            }
        }

        push_swither.setOnCheckedChangeListener { _, b ->
            profileToPost.channels!!.getOrNull(3)?.preferred =
                    b
            val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
            if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                toolbar.inflateMenu(provideMenu())
            } else if (isProfilesEquals()) {
                toolbar.menu.clear()
            }
        }

        notifications_swither.setOnCheckedChangeListener { _, b ->
            profileToPost.channels!!.getOrNull(2)?.preferred =
                    b
            val toolbar = profile_settings_toolbar.findViewById<Toolbar>(R.id.base_toolbar)
            if (!isProfilesEquals() && !toolbar.menu.hasVisibleItems()) {
                toolbar.inflateMenu(provideMenu())
            } else if (isProfilesEquals()) {
                toolbar.menu.clear()
            }
        }
    }

    /**
     * Attaches PhoneNumberKit to the phone layout with "ru" as the default country and enables a
     * searchable country picker.
     */
    fun initPhoneField() {
            val phoneNumberKit = PhoneNumberKit(this)
            val editText = findViewById<TextInputLayout>(R.id.phone_number)
            phoneNumberKit.attachToInput(editText, "ru")
            phoneNumberKit.setupCountryPicker(this, searchEnabled = true)
    }


    /**
     * Only the done item saves and reports confirmUpdate's result; every other item is reported as
     * handled.
     */
    override fun provideMenuListener(): Toolbar.OnMenuItemClickListener {
            return Toolbar.OnMenuItemClickListener {
                if (it.itemId == R.id.done) {
                    return@OnMenuItemClickListener confirmUpdate()
                }
                return@OnMenuItemClickListener true
            }
    }

    /**
     * Upper-cases the first character and keeps the rest, so "tver" gives "Tver"; empty input is
     * returned unchanged.
     */
    fun firstSymbolToUpperCase(str: String): String {
            return if (str.isEmpty()) ""
            else "${Character.toUpperCase(str[0])}${str.substring(1, str.length)}"
    }
}
