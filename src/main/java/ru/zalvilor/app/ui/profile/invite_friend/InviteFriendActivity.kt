/*
 * Shows the signed-in user's referral promocode and lets them copy it, share it or open the
 * programme rules. onCreate puts the screen into a loading state, reads the token from the
 * "sharedPrefs" preferences and asks the presenter to load the user, which is answered in
 * userLoaded. userLoaded either shows the first existing promocode or asks the presenter to
 * register one. onLoadPromocode displays a code, and onErrorRegistration shows the empty state
 * with a loyalty join button whose click leads to onLoadLoyaltyInfoR, which reloads the user and
 * restarts the cycle. The token is re-read from preferences at each use, while the current code
 * lives in text for the click handlers.
 */
package ru.zalvilor.app.ui.profile.invite_friend

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.firebase.analytics.FirebaseAnalytics

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventReferralCodeCopied
import ru.zalvilor.app.domain.analytics.EventReferralCodeShared
import ru.zalvilor.app.domain.analytics.EventReferralConditionsClicked
import ru.zalvilor.app.domain.loyalty.LoyaltyResponse
import ru.zalvilor.app.domain.profile.PromocodeResponse
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.profile.invite_friend.mvp.InviteFriendMvpView
import ru.zalvilor.app.ui.profile.invite_friend.mvp.InviteFriendPresenter

class InviteFriendActivity : MvpAppCompatActivity(), InviteFriendMvpView {

    /**
     * Current promocode. The copy and share listeners read it at click time, so they always use
     * the latest assigned value; it stays empty until a code arrives.
     */
    var text: String = ""

    companion object {
        /**
         * Starts the screen rather than returning an instance; the intent carries no extras, so
         * the screen relies only on stored preferences.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, InviteFriendActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned by the presenter binder during super.onCreate, so it may only be touched after that
     * call.
     */
    @InjectPresenter
    lateinit var presenter: InviteFriendPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friend)

        // Fills in the empty-state message up front, so any error path only has to make no_data___
        // visible.
        findViewById<LinearLayout>(R.id.no_data___).findViewById<TextView>(R.id.emptyTextViewif).text = getString(R.string.invite_friend_text_no_auth)
        // Begin in the loading state; a later callback swaps the content and the spinner.
        findViewById<ConstraintLayout>(R.id.invite_friend_container).visibility = View.GONE
        findViewById<ProgressBar>(R.id.invite_friend_progress_bar).visibility = View.VISIBLE

        val sPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        // With an empty default, a missing key yields an empty token, and that token is still sent
        // to the presenter.
        val hawkToken = sPref.getString("hawkToken", "")!!

        presenter.loadUser(hawkToken)

        // Logs the click to both analytics systems before handing the rules URL to whatever app
        // handles ACTION_VIEW.
        findViewById<TextView>(R.id.inviteFriendConditions).setOnClickListener {
            Analytics.sendEvent(EventReferralConditionsClicked())
            FirebaseAnalytics.getInstance(this).logEvent("referral_conditions_clicked", Bundle())
            val openUrlIntent = Intent(Intent.ACTION_VIEW)
            openUrlIntent.data = Uri.parse("https://my.club.example/api/promo/rules")
            startActivity(openUrlIntent)
        }

        // Requires a stored user id; id!! throws if Preferences has none.
        findViewById<TextView>(R.id.invite_friend_join_loyalty_btn).setOnClickListener {
            val sPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            val hawkToken = sPref.getString("hawkToken", "")!!
            val preferences = Preferences(this)
            val id = preferences.id
            presenter.loyaltyRegistration(
                hawkToken,
                id!!
            )
        }

        findViewById<ImageView>(R.id.imageBackInviteFriend).setOnClickListener {
            finish()
        }
    }

    /**
     * Chooses between displaying the first existing code and requesting a new one; null and empty
     * lists take the same request path.
     */
    override fun userLoaded(userInfo: UserInfo) {
        // No referral promocode yet: request one for this user
        if (userInfo.referralPromocodes.isNullOrEmpty()) {
            val sPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            val hawkToken = sPref.getString("hawkToken", "")!!
            val preferences = Preferences(this)
            val id = preferences.id!!
            presenter.inviteFriendRegistration(
                hawkToken,
                id
            )
        } else {
            if (userInfo.referralPromocodes!!.isNotEmpty()) {
                // Only the first code is shown; a null code becomes an empty string.
                text = userInfo.referralPromocodes!![0].code ?: ""
                findViewById<TextView>(R.id.textInviteFriendPromocode).text = text
                findViewById<ConstraintLayout>(R.id.inviteFriendCopy).setOnClickListener {
                    val clipboard: ClipboardManager =
                        this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Any exception from the clipboard is turned into an error toast instead of a
                    // crash.
                    try {
                        val clip: ClipData = ClipData.newPlainText("", text)
                        clipboard.setPrimaryClip(clip)
                        toast("Скопировано")
                    } catch (e: Exception) {
                        toast("Ошибка")
                    }

                }
                findViewById<TextView>(R.id.inviteFriendShare).setOnClickListener {
                    val sentIntent = Intent()
                    sentIntent.action = Intent.ACTION_SEND
                    sentIntent.type = "text/plain"
                    // The fixed share message ends with the current code, read from text when the
                    // button is clicked.
                    sentIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Делюсь промокодом на первую покупку в ХК «Пример»!\nСделай первый заказ на сайте www.tickets.club.example или www.shop.club.example на сумму от 1000 рублей и получи скидку 500 рублей. Промокод указывается при оформлении заказа.\nПромокод: $text"
                    )
                    try {
                        // The chooser opens on every share; ActivityNotFoundException is caught
                        // for when no app accepts the text.
                        startActivity(
                            Intent.createChooser(
                                sentIntent,
                                "Поделиться ссылкой"
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(applicationContext, "Ошибка", Toast.LENGTH_SHORT).show()
                    }
                }
                // Reveal the content only after both listeners are set.
                findViewById<ConstraintLayout>(R.id.invite_friend_container).visibility =
                    View.VISIBLE
                findViewById<ProgressBar>(R.id.invite_friend_progress_bar).visibility = View.GONE
            } else {
                toast("Произошла ошибка при загрузки промокода")
                findViewById<ImageView>(R.id.imageBackInviteFriend).setColorFilter(resources.getColor(R.color.black) )
                findViewById<ConstraintLayout>(R.id.invite_friend_container).visibility = View.GONE
                findViewById<ProgressBar>(R.id.invite_friend_progress_bar).visibility = View.GONE
                findViewById<LinearLayout>(R.id.no_data___).visibility = View.VISIBLE
            }
        }

    }

    override fun onErrorRegistration() {
        // Shows the empty state with the join loyalty button, the only entry point to
        // loyaltyRegistration on this screen.
        findViewById<ImageView>(R.id.imageBackInviteFriend).setColorFilter(resources.getColor(R.color.black) )
        findViewById<ConstraintLayout>(R.id.invite_friend_container).visibility = View.GONE
        findViewById<ProgressBar>(R.id.invite_friend_progress_bar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.no_data___).visibility = View.VISIBLE
        findViewById<TextView>(R.id.invite_friend_join_loyalty_btn).visibility = View.VISIBLE
    }

    override fun onError() {

    }

    /**
     * Unlike the existing-code branch of userLoaded, this also hides the empty state and the join
     * button and tints the back icon white, so it restores the screen even after
     * onErrorRegistration has run.
     */
    override fun onLoadPromocode(promocode: PromocodeResponse) {

        text = promocode.code
        findViewById<TextView>(R.id.textInviteFriendPromocode).text = text
        findViewById<ConstraintLayout>(R.id.inviteFriendCopy).setOnClickListener {
            // Both events are sent before the copy attempt, so a click is counted even if copying
            // fails.
            Analytics.sendEvent(EventReferralCodeCopied())
            FirebaseAnalytics.getInstance(this).logEvent("referral_code_copied", Bundle())
            val clipboard: ClipboardManager =
                this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try {
                val clip: ClipData = ClipData.newPlainText("", text)
                clipboard.setPrimaryClip(clip)
                toast("Скопировано")
            } catch (e: Exception) {
                toast("Ошибка")
            }

        }

        findViewById<TextView>(R.id.inviteFriendShare).setOnClickListener {
            // As with copy, the share events are logged before the chooser is started, whatever
            // the outcome.
            Analytics.sendEvent(EventReferralCodeShared())
            FirebaseAnalytics.getInstance(this).logEvent("referral_code_shared", Bundle())
            val sentIntent = Intent()
            sentIntent.action = Intent.ACTION_SEND
            sentIntent.type = "text/plain"
            sentIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Делюсь промокодом на первую покупку в ХК «Пример»!\nСделай первый заказ на сайте www.tickets.club.example или www.shop.club.example на сумму от 1000 рублей и получи скидку 500 рублей. Промокод указывается при оформлении заказа.\nПромокод: $text"
            )
            try {
                startActivity(
                    Intent.createChooser(
                        sentIntent,
                        "Поделиться ссылкой"
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(applicationContext, "Ошибка", Toast.LENGTH_SHORT).show()
            }
        }
        // These five lines undo every view change made by onErrorRegistration.
        findViewById<ConstraintLayout>(R.id.invite_friend_container).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.invite_friend_progress_bar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.no_data___).visibility = View.GONE
        findViewById<TextView>(R.id.invite_friend_join_loyalty_btn).visibility = View.GONE
        findViewById<ImageView>(R.id.imageBackInviteFriend).setColorFilter(resources.getColor(R.color.white) )
    }

    /**
     * The loyalty response itself is not read; its arrival only triggers a fresh user load, which
     * repeats the userLoaded flow.
     */
    override fun onLoadLoyaltyInfoR(loyaltyResponse: LoyaltyResponse) {
        val sPref = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        val hawkToken = sPref.getString("hawkToken", "")!!

        presenter.loadUser(hawkToken)
    }
}
