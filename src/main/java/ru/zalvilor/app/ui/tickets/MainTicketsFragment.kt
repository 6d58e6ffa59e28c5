/*
 * Hosts a league tab pager under a custom toolbar whose back arrow pops the activity's back stack.
 * onViewCreated wires the adapter, then the tabs, then reads the stored index to select a page.
 * Pages come from the nested adapter through the child fragment manager, so they belong to this
 * fragment.
 */
package ru.zalvilor.app.ui.tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.tickets.tab_fragment.MainTicketCommonInnerFragment

/**
 * Arguments key shared by newInstance, which writes it, and onViewCreated, which reads it.
 */
private const val CURRENT_ITEM_KEY = "currentItemKey"

/**
 * Tickets by league: a tab for each league, each tab the game calendar of
 * MainTicketCommonInnerFragment. The tab opened first is the index given to newInstance.
 */
class MainTicketsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_main_tickets, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar sits inside an included layout, so it is found through the include's id
        // first.
        val toolbar = view.findViewById<View>(R.id.main_tickets_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
        toolbar.findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Билеты"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        val viewPager = view.findViewById<ViewPager>(R.id.main_tickets_view_pager)
        viewPager.adapter = TabPagerAdapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.main_tickets_tab_layout).setupWithViewPager(viewPager)
        // Set after the adapter so the index has pages to land on. requireArguments throws if the
        // fragment was not built by newInstance, and a missing key reads as 0, the first tab.
        viewPager.currentItem = requireArguments().getInt(CURRENT_ITEM_KEY)
    }

    /**
     * Only the visible page is resumed while the others stay at most started. A page is created
     * only when the pager holds none for that position.
     */
    private class TabPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * In the order of the indexes the callers pass (0 KHL, 1 VHL, 2 MHL, 3 others); each title
         * is the league its tab asks the calendar for.
         */
        private val leagues = listOf("КХЛ", "ВХЛ", "МХЛ", "Другое")

        override fun getItem(position: Int): Fragment =
            MainTicketCommonInnerFragment.newInstance(leagues[position])

        override fun getCount(): Int = leagues.size

        override fun getPageTitle(position: Int): CharSequence = leagues[position]
    }

    companion object {
        @JvmStatic
        fun newInstance(currentItem: Int) = MainTicketsFragment().apply {
            arguments = Bundle().apply {
                putInt(CURRENT_ITEM_KEY, currentItem)
            }
        }
    }
}
