/*
 * Shows a two-tab media screen: a TabLayout drives a ViewPager holding a photo tab and a video
 * tab, and each tab selection is logged to two analytics services. The companion fields are shared
 * by every instance. whereFrom decides whether lifecycle callbacks hide or show the activity's
 * custom toolbar. menu holds the last clicked toolbar item until onDestroy clears it. The settings
 * menu item goes through the inner adapter to the tab at the pager's current page, and opens a
 * category dialog only if that fragment implements CategoryDialogDelegate.
 */
package ru.zalvilor.app.ui.media

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMediaOpened
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.common.MenuProvider
import ru.zalvilor.app.ui.common.ShownFragmentPagerAdapter
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.media.photo.PhotoTabFragment
import ru.zalvilor.app.ui.media.video.VideoTabFragment

class MediaFragment : BaseScreen(), MenuProvider {

    override val layout: Int
        get() = R.layout.fragment_media

    companion object {
        /**
         * Only showMainCustomToolbar reads this field. Any value other than "fromMainPage",
         * including null, leaves the activity's custom toolbar untouched.
         */
        var whereFrom : String? = null
          var menu : MenuItem?= null
    }

    /**
     * Restores the main custom toolbar hidden in onInitView and onStart. All calls go through the
     * same whereFrom check.
     */
    override fun onStop() {
        super.onStop()
        showMainCustomToolbar(true)
    }

    override fun onStart() {
        super.onStart()
        // Hides the toolbar on every start, so that coming back to this screen after onStop
        // restored it hides it again.
        showMainCustomToolbar(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        Companion.menu = null
    }
    override fun onInitView(view: View) {
        showMainCustomToolbar(false)
        // Created here, while the fragment is attached, because TabPagerAdapter calls getString
        // when it builds its tabs. The field is lateinit, so the menu listener depends on
        // onInitView having run first.
        adapter = TabPagerAdapter(childFragmentManager)
        val activity = requireActivity()
        val toolbar = (activity as MainActivity).toolbar

        // The back handler is attached only when the toolbar already shows a navigation icon. It
        // navigates back and then clears the toolbar's menu items.
        try {
            if (toolbar.navigationIcon != null) {
                toolbar.setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                    toolbar.menu.clear()
                }
            }
        } catch (ex: java.lang.Exception) {

        }
        this.view!!.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        this.view!!.findViewById<TabLayout>(R.id.tabBarLayout)
            .setupWithViewPager(this.view!!.findViewById<ViewPager>(R.id.viewPager))
        this.view!!.findViewById<TabLayout>(R.id.tabBarLayout).addOnTabSelectedListener(
            object: TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Positions follow the order of tabs in TabPagerAdapter, where 0 is photo and
                    // 1 is video. Any other position logs nothing but still moves the pager.
                    when (tab.position) {
                        0 -> {
                            Analytics.sendEvent(EventMediaOpened("photo"))
                            FirebaseAnalytics.getInstance(context!!).logEvent("media_opened", Bundle().apply {
                                putString("section", "photo")
                            })
                        }
                        1 -> {
                            Analytics.sendEvent(EventMediaOpened("video"))
                            FirebaseAnalytics.getInstance(context!!).logEvent("media_opened", Bundle().apply {
                                putString("section", "video")
                            })
                        }
                    }
                    this@MediaFragment.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
        )
    }

    private lateinit var adapter: TabPagerAdapter

    override fun provideMenu(): Int = R.menu.menu_media

    override fun provideMenuListener(): Toolbar.OnMenuItemClickListener = onMenuClickListener

    private val onMenuClickListener = Toolbar.OnMenuItemClickListener { menu ->
        Companion.menu = menu
        when (menu.itemId) {
            R.id.action_settings -> {
                // Passes the pager's current page, so the dialog is requested from the tab the
                // user is looking at.
                adapter.showCategoriesDialog(view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
            }
        }
        true
    }

    private fun showMainCustomToolbar(isShow: Boolean) {
        // whereFrom is null-checked first, so equals is never called on null. activity!! assumes
        // the fragment is still attached.
        if (Companion.whereFrom != null && Companion.whereFrom!!.equals("fromMainPage")) {
            (activity!! as MainActivity).showCustomToolbar(isShow)
        }
    }



    private inner class TabPagerAdapter(fm: FragmentManager) : ShownFragmentPagerAdapter(fm) {

        /**
         * Both tab fragments are built once, when the adapter is built, and getItem returns these
         * same instances every time.
         */
        val tabs = listOf(
            Pair(getString(R.string.scree_media_photo_tab), PhotoTabFragment() as Fragment),
            Pair(getString(R.string.screen_media_video_tab), VideoTabFragment() as Fragment)

        )

        override fun getItem(position: Int): Fragment = tabs[position].second

        override fun getCount(): Int = tabs.size

        override fun getPageTitle(position: Int): CharSequence = tabs[position].first

        /**
         * If shown returns something that is not a CategoryDialogDelegate, the as? cast yields
         * null and nothing happens.
         */
        fun showCategoriesDialog(position: Int) {
           (shown(position) as? CategoryDialogDelegate)?.showCategoryDialog()
        }

    }
}
