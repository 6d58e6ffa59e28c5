/*
 * Shows a three-tab profile screen (orders, privileges, profile settings) topped by a loyalty
 * points block. newInstance passes the starting tab and the orders sub-page as intent extras.
 * onCreate reads the tab before initView builds the pager adapter and wires up per-tab analytics.
 * Every onResume asks the presenter to load loyalty info with a token from shared preferences. The
 * view callbacks onLoadLoyaltyInfo and onError then fill in or hide the points block and save the
 * user id and loyalty flag in Preferences.
 */
package ru.zalvilor.app.ui.privileges

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_profile.*

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventBonusProfileOpened
import ru.zalvilor.app.domain.analytics.EventOrdersOpened
import ru.zalvilor.app.domain.analytics.EventProfileOpened
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.privileges.card.CardActivity
import ru.zalvilor.app.ui.privileges.mvp.ProfileMvpView
import ru.zalvilor.app.ui.privileges.mvp.ProfilePresenter
import ru.zalvilor.app.ui.privileges.tabs.privileges.PrivilegesFragment
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.ProfileOrderFragment
import ru.zalvilor.app.ui.profile.user_profile.UserProfileFragment

/**
 * Intent extra keys written by newInstance and read in onCreate and in the adapter's tab list.
 */
private const val PAGE = "PAGE"
private const val PAGE_IN_ORDER = "PAGE_IN_ORDER"
class ProfileActivity : MvpAppCompatActivity() ,ProfileMvpView{


    private lateinit var adapter: TabPagerAdapter
    /**
     * Index of the tab to open first, defaulting to 0, the orders tab.
     */
    var page = 0

    @InjectPresenter
    lateinit var presenter: ProfilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Hide the points block once the app bar is fully collapsed
        profileAppbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                // The offset is negative while collapsing, so this is zero only at full collapse,
                // e.g. range 300 and offset -300 hides the block.
                if (Math.abs(offset) - appBarLayout!!.totalScrollRange == 0) {
                    linLayPoints.visibility = View.INVISIBLE
                } else {
                    linLayPoints.visibility = View.VISIBLE
                }
            }
        })
        // Must be read before initView, which moves the pager to this page.
        page = intent.getIntExtra(PAGE, 0)
        initView()

        window.statusBarColor = resources.getColor(R.color.black_status_bar_color)
        toolbar.setNavigationOnClickListener { finish() }
        // Turns the status bar transparent whenever the bar is collapsed by less than half its
        // height, e.g. height 400 makes any offset above -200 qualify.
        profileAppbar.addOnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
            if (-appBarLayout.height / 2 < i) {
                window.statusBarColor = Color.TRANSPARENT

                window.decorView.systemUiVisibility = 0
            }
        }
    }
    companion object{
        /**
         * Starts the activity rather than returning one, and pageInOrder goes on to the orders
         * fragment.
         */
        fun newInstance(context: Context, page: Int, pageInOrder:Int = 0) {
            val intent = Intent(context, ProfileActivity::class.java)
                .apply {
                    putExtra(PAGE, page)
                    putExtra(PAGE_IN_ORDER, pageInOrder)
                }

            context.startActivity(intent)
        }
    }

    override fun onLoadLoyaltyInfo(userInfo: UserInfo) {
        // Saves the id only when none is stored or it is 0, and userInfo.id must then be non-null
        // or the !! throws.
        if (Preferences(this).getId() == null|| Preferences(this).getId() == 0L)
        {
            Preferences(this).setId(userInfo.id!!.toInt())
        }
        // A null loyalty means the user has no loyalty data, so the block is hidden and the flag
        // stored as false.
        if (userInfo.loyalty == null)
        {
            linLayPoints.visibility = View.GONE
            Preferences(this).setLoyaltyAuthorised(false)
        }
        else
        {
            Preferences(this).setLoyaltyAuthorised(true)
            textStatusNameProfile.text = userInfo.loyalty?.statusName
            // Truncates the balance to a whole number, e.g. 150.7 shows as "150 баллов", and a
            // null balance prints as "null".
            textBalanceProfile.text = ("${userInfo.loyalty?.balance?.toLong()} баллов")
            linLayPoints.visibility = View.VISIBLE
            // The listener keeps this userInfo, so statusId and pointsToNextStatus must be
            // non-null when the block is tapped.
            linLayPoints.setOnClickListener {
                CardActivity.newInstance(
                    "privileges",
                    userInfo.loyalty!!.statusId!!.toInt(),
                    userInfo.loyalty?.nextStatusName,
                    userInfo.loyalty!!.pointsToNextStatus.toInt(),
                    userInfo.loyalty?.totalBalance?.toInt(),
                    this
                )
            }
        }

    }

    override fun onError() {
        finish()
        linLayPoints.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Reads the token with an empty default, and because this runs on every resume the points
        // block refreshes after returning from another screen.
        val sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        val hawkToken = sharedPreferences.getString("hawkToken", "")
        presenter.loadLoyaltyInfo(hawkToken!!)
    }
    fun initView()
    {
        // Stays hidden until onLoadLoyaltyInfo decides whether to show it.
        linLayPoints.visibility = View.GONE
        (profileTabBarLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = 0
        }
        adapter = TabPagerAdapter(supportFragmentManager)
        profileViewPager.adapter = adapter
        profileViewPager.currentItem = page
        val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        profileTabBarLayout.setupWithViewPager(profileViewPager)
        profileTabBarLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Position 0 logs orders, 1 logs the bonus profile, and any other position logs the
            // profile event, matching the adapter's tab order.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0){
                    Analytics.sendEvent(EventOrdersOpened())
                    mFirebaseAnalytics.logEvent("orders_opened", Bundle())
                }
                else if (tab.position == 1){
                    Analytics.sendEvent(EventBonusProfileOpened())
                    mFirebaseAnalytics.logEvent("bonus_profile_opened", Bundle())
                }
                else{
                    mFirebaseAnalytics.logEvent("profile_open", Bundle())
                    Analytics.sendEvent(EventProfileOpened())
                }
                try {
                    profileViewPager.currentItem = tab.position
                } catch (e: Exception) {
                }
            }

        })
    }


    /**
     * An inner class so it can read the activity's intent and strings. Each fragment is created
     * once with the adapter, and getItem hands back that same instance.
     */
    private inner class TabPagerAdapter(fm:  FragmentManager) : FragmentPagerAdapter(fm){

        private val tabs: List<Pair<String, Fragment>> = listOf(
                getString(R.string.title_navigation_orders) to ProfileOrderFragment.newInstance(intent.getIntExtra(PAGE_IN_ORDER, 0)),
                getString(R.string.title_navigation_privileges) to PrivilegesFragment.newInstance("Profile"),
                getString(R.string.title_navigation_profile_settings) to UserProfileFragment()
        )

        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].first
        }
    }
}
