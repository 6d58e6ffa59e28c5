/*
 * Hosts two order tabs, tickets and shop orders, in a ViewPager tied to a TabLayout. Selecting a
 * tab sends an analytics event to both the app's Analytics and Firebase, then moves the pager to
 * that tab. The starting page comes from the PAGE_IN_ORDER argument that newInstance stores.
 */
@file:JvmName("ProfileOrderFragmentKt")

package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventShopOrdersOpened
import ru.zalvilor.app.domain.analytics.EventTicketsOrdersOpened
import ru.zalvilor.app.ui.privileges.tabs.ticket.TicketFragment

/**
 * Bundle key under which newInstance stores the starting tab index.
 */
internal const val PAGE_IN_ORDER = "PAGE_IN_ORDER"

class ProfileOrderFragment : Fragment() {

    lateinit var adapter: TabPagerAdapter

    companion object {
        @JvmStatic
        fun newInstance(page: Int): ProfileOrderFragment {
            val fragment = ProfileOrderFragment()
            val args = Bundle()
            args.putInt(PAGE_IN_ORDER, page)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TabPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.profile_order_view_pager).adapter = adapter
        // Runs after the adapter is set, so the tabs take their titles from getPageTitle.
        requireView().findViewById<TabLayout>(R.id.profile_order_tab_layout).setupWithViewPager(requireView().findViewById(R.id.profile_order_view_pager))
        requireView().findViewById<TabLayout>(R.id.profile_order_tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the tickets tab, and every other position is logged as shop
                // orders.
                if (tab.position == 0) {
                    Analytics.sendEvent(EventTicketsOrdersOpened())
                    FirebaseAnalytics.getInstance(context!!).logEvent("tickets_orders_opened", Bundle())
                } else {
                    Analytics.sendEvent(EventShopOrdersOpened())
                    FirebaseAnalytics.getInstance(context!!).logEvent("shop_orders_opened", Bundle())
                }
                requireView().findViewById<ViewPager>(R.id.profile_order_view_pager).currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        // With no arguments or no key, the index falls back to 0. For example, page 1 opens the
        // orders tab. Any exception is swallowed, and the pager stays where it was.
        try {
            requireView().findViewById<ViewPager>(R.id.profile_order_view_pager).currentItem = arguments?.getInt(PAGE_IN_ORDER) ?: 0
        } catch (ignore: Exception) {
        }
    }

    /**
     * Inner so it can call getString. It is given childFragmentManager, so the pages belong to
     * this fragment.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Both pages are created once per adapter, and their order here sets the tab positions.
         */
        private val tabs: List<Pair<String, Fragment>> = listOf(
                Pair(getString(R.string.title_navigation_tickets), TicketFragment.newInstance("Profile")),
                Pair(getString(R.string.title_navigation_attributes), OrderFragment.newInstance()))

        /**
         * Returns the stored instance instead of building a new one.
         */
        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int) = tabs[position].first
    }
}
