/*
 * Shows the signed-in user's profile screen: fill percentage, contact details, push-notification
 * switches and loyalty banners; it also handles logout and token refresh. On each resume it asks
 * the presenter to check the stored "hawkToken". onTokenSuccess then requests the avatar and the
 * user, userLoaded fills the fields and requests notification settings, and notificationsLoaded
 * wires the switches so that later changes are sent back. The token and its expiry live in the
 * "sharedPrefs" preferences, which onRefreshToken and logOut also write. A progress view covers
 * the content from onViewCreated until the user arrives.
 */
package ru.zalvilor.app.ui.profile.user_profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.fragment_user_profile.*
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventAddKidsBannerClicked
import ru.zalvilor.app.domain.analytics.EventPersonalSettingsOpened
import ru.zalvilor.app.domain.analytics.EventSettingsProfileOpened
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.notification.Notifications
import ru.zalvilor.app.domain.notification.NotificationsRequest
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.privileges.tabs.privileges.adapter.AfishaStocksAdapter
import ru.zalvilor.app.ui.profile.children.ChildrenActivity
import ru.zalvilor.app.ui.profile.user_profile.mvp.UserProfileMvpView
import ru.zalvilor.app.ui.profile.user_profile.mvp.UserProfilePresenter
import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.UserProfileSettingsActivity

const val TOKEN_SETTINGS_KEY = "token"

class UserProfileFragment : MvpAppCompatFragment(), UserProfileMvpView {

    @InjectPresenter
    lateinit var presenter: UserProfilePresenter

    /**
     * Created only when logout is tapped, so it must not be read before that.
     */
    lateinit var mGoogleSignInClient : GoogleSignInClient
    /**
     * Set by userLoaded and passed as the "profile" extra to the settings screen; it is still null
     * if that screen is opened before loading finishes.
     */
    private var profile: UserInfo? = null
    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both lateinit fields are set here because onViewCreated and onResume read them;
        // context!! and activity!! require the fragment to be attached.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
        sharedPreferences = activity!!.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    private lateinit var sharedPreferences : SharedPreferences
    /**
     * Run by onActivityResult when the settings screen returns result code 1. It re-checks the
     * returned token with the presenter and covers the content with the progress view.
     */
    private var settingsCallback: (token: String) -> Unit = {
        presenter.getToken(it)
        inProgress(true)
    }
    /**
     * These three fields mirror the notification switches; sendNotificationConfiguration sends
     * these values, not the switch views.
     */
    var pushEventMatch = false
    var pushNews = false
    var pushArticles = false
    /**
     * The push id sent with every notification request; userLoaded fills it from the profile or
     * from the device's ANDROID_ID.
     */
    var pushID = ""

    lateinit var adapterBanner: AfishaStocksAdapter

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content stays hidden until userLoaded calls inProgress(false).
        inProgress(true)
        Analytics.sendEvent(EventSettingsProfileOpened())
        firebaseAnalytics.logEvent("settings_profile_opened", Bundle())
        activity!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity!!.onBackPressed() }


        // The banner pager stays hidden until onLoadBanners has items to show.
        showBanners(View.GONE)
        adapterBanner = AfishaStocksAdapter(context!!, requireActivity().supportFragmentManager)
        profile_pager_indicator.setViewPager(profileBannerViewPager)
        profile_container.setOnClickListener {
            Analytics.sendEvent(EventPersonalSettingsOpened())
            firebaseAnalytics.logEvent("personal_settings_opened", Bundle())
            val intent = Intent(context, UserProfileSettingsActivity::class.java)
            intent.putExtra("profile", profile)
            startActivity(intent)
        }

        child_container.setOnClickListener {
            Analytics.sendEvent(EventAddKidsBannerClicked())
            FirebaseAnalytics.getInstance(context!!).logEvent("add_kids_banner_clicked", Bundle())
            startActivity(Intent(context, ChildrenActivity::class.java))
        }

        presenter.getBanners()

        // Signs out of Google first, then asks the presenter to log out with the stored token, or
        // with an empty string when none is stored.
        logout.setOnClickListener {
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
            mGoogleSignInClient = GoogleSignIn.getClient(activity!!, gso)
            mGoogleSignInClient.signOut()
            presenter.logout(
                context!!.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString(
                    "hawkToken",
                    ""
                )!!
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen re-validates the token and
        // reloads the profile through onTokenSuccess.
        presenter.getToken(sharedPreferences.getString("hawkToken","")!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is handled; in that case a missing data intent or "token" extra
        // throws at the !! operators.
        if (resultCode == 1) {
            settingsCallback(data!!.getStringExtra("token")!!)
        }
    }

    override fun onError() {}

    override fun onTokenError() {}

    @SuppressLint("SetTextI18n")
    override fun userLoaded(profile: UserInfo) {
        inProgress(false)
        this.profile = profile

        // Example: profile_percents 40 fills the bar to 40 of 100 and shows 40% in the text. A
        // null value hides both views as INVISIBLE, which keeps their layout space.
        val percent = profile.profile_percents
        if (percent != null) {
            progressBarFillProfile.max = 100
            progressBarFillProfile.progress = percent
            textFillProfile.text = "Профиль заполнен на ${profile.profile_percents}%"
        } else {
            textFillProfile.visibility = View.INVISIBLE
            progressBarFillProfile.visibility = View.INVISIBLE
        }
        if (profile.socialNetworks != null && !isAvatarSetted) {
            val sharedPreferences =
                activity!!.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            if (sharedPreferences.getString("photo", "") != null) {
                if (sharedPreferences.getString("photo", "")!!.isNotEmpty()) {
                    val network = sharedPreferences.getString("photo", "")
                    for (i in profile.socialNetworks!!) {
                        when (i.socialNetworkName) {
                            network -> {
                                when (i.socialNetworkName) {
                                }
                            }
                            "Facebook" -> {
                            }
                        }
                    }
                }
            }
        }

        // A null or empty birthday, city, email or phone shows an empty field, which also clears
        // any text left from an earlier load.
        if (profile.birthday.isNullOrEmpty()) {
            birthday.text = ""
        } else {
            birthday.text = profile.birthday
        }


        if (profile.city.isNullOrEmpty()) {
            location.text = ""
        } else {
            location.text = profile.city
        }

        if (profile.email.isNullOrEmpty()) {
            email.text = ""
        } else {
            email.text = profile.email
        }

        if (profile.phone.isNullOrEmpty()) {
            phone.text = ""
        } else {
            phone.text = profile.phone
        }

        // When the profile has no push id, the device's ANDROID_ID is used instead for the
        // notification requests below.
        if (profile.pushId.isNullOrEmpty()) {
            pushID = Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            pushID = profile.pushId!!
        }

        // Loads the switch states for this push id; the reply arrives in notificationsLoaded.
        presenter.getNotificationSettings(
            "Token " + sharedPreferences.getString("hawkToken", ""),
            pushID
        )
    }

    /**
     * Set to true once an avatar URL arrives; nothing in this class sets it back to false.
     */
    private var isAvatarSetted: Boolean = false

    override fun onSuccessAvatarGet(image: AvatarBody) {
        if (image.avatar_url.isNotEmpty()) {
            isAvatarSetted = true
        }
    }

    /**
     * Passing true shows the spinner and hides the content; passing false does the reverse.
     */
    private fun inProgress(inProgress: Boolean) {
        progress.visible(inProgress)
        container.visible(!inProgress)
    }


    private fun phoneNumber(number: String): String {
        return when {
            number[0] == '8' || number[0] == '7' -> "+7(" + number[1] + number[2] + number[3] + ")" + number[4] + number[5] + number[6] + "-" + number[7] + number[8] + number[9] + number[10]
            number[0] == '+' -> "+7(" + number[2] + number[3] + number[4] + ")" + number[5] + number[6] + number[7] + "-" + number[8] + number[9] + number[10] + number[11]
            else -> "+7("
        }
    }


    override fun notificationsLoaded(notifications: Notifications) {

        // The switch updates run on the UI thread because they touch views.
        activity!!.runOnUiThread {
            try {
                switchPushEventsMatch.isChecked = notifications.data_notification.is_events_match_push
                switchPushNews.isChecked = notifications.data_notification.is_news_push
                switchPushArticles.isChecked = notifications.data_notification.is_special_offer_push
                pushEventMatch = notifications.data_notification.is_events_match_push
                pushNews = notifications.data_notification.is_news_push
                pushArticles = notifications.data_notification.is_special_offer_push
            } catch (e: Exception) {
                // Runs if any step above throws while reading the reply. It then sends all three
                // notification types as turned on for this push id.
                presenter.setNotificationSettings("Token " + sharedPreferences.getString("hawkToken", ""),
                        NotificationsRequest(pushID, true, true, true)
                    )
            }
            try {
                // On the first call the listeners are attached only after the initial isChecked
                // values are set, so loading the state does not itself send a request. From then
                // on, each toggle sends all three flags.
                switchPushEventsMatch.setOnCheckedChangeListener { _, isChecked ->
                    pushEventMatch = isChecked
                    sendNotificationConfiguration()
                }

                switchPushNews.setOnCheckedChangeListener { _, isChecked ->
                    pushNews = isChecked
                    sendNotificationConfiguration()
                }

                switchPushArticles.setOnCheckedChangeListener { _, isChecked ->
                    pushArticles = isChecked
                    sendNotificationConfiguration()
                }
            } catch (e: Exception) { }

        }
    }

    /**
     * Sends the three mirrored flags together with pushID, so each toggle resends the full
     * configuration rather than a single change.
     */
    override fun sendNotificationConfiguration() {
        presenter.setNotificationSettings(
            "Token " +
                    sharedPreferences.getString("hawkToken", ""),
            NotificationsRequest(
                pushID,
                pushEventMatch,
                pushNews,
                pushArticles
            )
        )
    }

    /**
     * The token argument is ignored, and both requests read the stored "hawkToken". loadUser also
     * needs a stored refresh token, or the !! throws.
     */
    override fun onTokenSuccess(token: String) {

        presenter.getAvatar(
            sharedPreferences.getString(
                "hawkToken",
                ""
            )!!
        )
        presenter.loadUser(
            sharedPreferences.getString(
                "hawkToken",
                ""
            )!!, Preferences(context!!).getRefreshToken()!!
        )
    }

    override fun onRefreshToken(token: Token) {

        val refreshToken = token.refreshToken
        val authToken = token.token
        val tokenExpiresIn = token.tokenExpiresIn

        // Example: a reply with a token and a refresh token but an empty expiry goes to onError,
        // which is empty here, so nothing is stored.
        if (!refreshToken.isNullOrEmpty() &&
            !authToken.isNullOrEmpty() &&
            !tokenExpiresIn.isNullOrEmpty()
        ) {
            // Saves the refresh token, the new access token and its expiry, then reloads the user
            // with the new token; the next onResume reads the stored token.
            Preferences(context!!).setRefreshToken(refreshToken)
            context!!.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString(
                "hawkToken",
                authToken
            ).apply()

            context!!.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString(
                "hawkTokenTime",
                tokenExpiresIn
            ).apply()
            presenter.loadUser(authToken, Preferences(context!!).getRefreshToken()!!)
        } else {
            onError()
        }
    }

    override fun logOut() {

        // Marks the user as signed out, closes the host activity and clears the stored access
        // token; this method does not touch the refresh token.
        Preferences(activity!!).setAuthorised(false)
        activity!!.finish()
        context!!.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString(
            "hawkToken",
            ""
        ).apply()


    }

    override fun onLoadBanners(banners: List<LoyaltyBanner>) {
        // Only banners flagged for the settings screen are shown. With activity null the block is
        // skipped, but showBanners below still runs.
        activity?.runOnUiThread {
            val indicator = profile_pager_indicator
            indicator.setViewPager(profileBannerViewPager)

            adapterBanner.setItems(
                banners.filter {
                    it.is_shown_on_settings_screen
                }
            )
            profileBannerViewPager.adapter = adapterBanner
            profileBannerViewPager.pageMargin = 64
        }
        showBanners(View.VISIBLE)
        // On the UI thread runOnUiThread runs its block at once, so this check sees the filtered
        // items; with exactly one page the indicator is hidden.
        if (adapterBanner.count == 1) {
            profile_pager_indicator.visibility = View.GONE
        }
    }

    /**
     * The pager and its indicator always get the visibility passed in, which in this class is
     * View.GONE or View.VISIBLE.
     */
    fun showBanners(visibilityValue: Int) {
        profileBannerViewPager.visibility =visibilityValue
        profile_pager_indicator.visibility = visibilityValue
    }

    private var layoutParams: Pair<Int, Int>? = null

}
