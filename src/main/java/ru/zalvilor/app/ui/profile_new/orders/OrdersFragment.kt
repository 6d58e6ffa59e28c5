/*
 * Hosts the user's order history: a ViewPager2 with one child fragment per tab, linked to a
 * TabLayout whose titles come from a string array. The arguments choose the page that opens first
 * and how the toolbar's back button behaves. Each tab selection sends an analytics event chosen by
 * the tab's position.
 */
package ru.zalvilor.app.ui.profile_new.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMyOrdersFoodChosen
import ru.zalvilor.app.domain.analytics.EventMyOrdersMerchChosen
import ru.zalvilor.app.domain.analytics.EventMyOrdersParkingChosen
import ru.zalvilor.app.domain.analytics.EventMyOrdersTicketsChosen
import ru.zalvilor.app.ui.food.history.FoodHistoryFragment
import ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.OrderAttributesFragment
import ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.OrderTicketsFragment

/**
 * Key strings, each equal to its own constant name.
 */
const val PERSON_ID = "PERSON_ID"
const val EMAIL = "EMAIL"
const val ITEM_ORDER = "ITEM_ORDER"
/**
 * When true, back clears the whole back stack instead of popping one entry.
 */
private const val FROM_ORDER_CREATED = "FROM_ORDER_CREATED"

/** The tab to open first, read once the pager exists. */
private const val PAGE = "PAGE"

/**
 * My orders: tickets, parking, merchandise and food, one tab each (page 0 to 3). Opened right
 * after an order was created, back leaves for the start screen instead of the order.
 */
class OrdersFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(page: Int, fromOrderCreated: Boolean) = OrdersFragment().apply {
            arguments = Bundle().apply {
                putInt(PAGE, page)
                putBoolean(FROM_ORDER_CREATED, fromOrderCreated)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_orders, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is read on each tap, not captured when the view is created.
        view.findViewById<Toolbar>(R.id.orders_toolbar).setNavigationOnClickListener {
            val manager = requireActivity().supportFragmentManager
            if (requireArguments().getBoolean(FROM_ORDER_CREATED)) {
                // A null name together with POP_BACK_STACK_INCLUSIVE pops every entry of the
                // activity's fragment back stack.
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                manager.popBackStack()
            }
        }
        val titles = resources.getStringArray(R.array.orders_tabs)
        val pager = view.findViewById<ViewPager2>(R.id.orders_viewPager)
        pager.adapter = object : FragmentStateAdapter(this) {
            // The page count follows the length of the string array. Any position from 3 upward
            // creates the food history fragment through the else branch.
            override fun getItemCount() = titles.size
            override fun createFragment(position: Int): Fragment = when (position) {
                // Positions 0 and 1 are the same fragment with a different flag; the analytics
                // mapping below names them tickets and parking.
                0 -> OrderTicketsFragment.newInstance(false)
                1 -> OrderTicketsFragment.newInstance(true)
                2 -> OrderAttributesFragment.newInstance()
                else -> FoodHistoryFragment.newInstance(false)
            }
        }
        val tabs = view.findViewById<TabLayout>(R.id.orders_tabLayout)
        // The mediator fills each tab's title from the array at the same index, so the array and
        // the pager must have the same length and order.
        TabLayoutMediator(tabs, pager) { tab, position -> tab.text = titles[position] }.attach()
        // Jumps to the requested page without a scroll animation. A page number past the last page
        // is clamped by ViewPager2.
        pager.setCurrentItem(requireArguments().getInt(PAGE), false)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = Analytics.sendEvent(
                when (tab.position) {
                    // Mirrors the pager's order: 0 tickets, 1 parking, 2 merchandise, anything
                    // else food.
                    0 -> EventMyOrdersTicketsChosen()
                    1 -> EventMyOrdersParkingChosen()
                    2 -> EventMyOrdersMerchChosen()
                    else -> EventMyOrdersFoodChosen()
                }
            )

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
