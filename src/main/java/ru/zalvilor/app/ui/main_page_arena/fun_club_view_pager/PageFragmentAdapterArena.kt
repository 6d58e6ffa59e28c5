/*
 * Feeds ViewPager2 one CommonFragmentFunClub per page, built from that page's list of content
 * items.
 */
package ru.zalvilor.app.ui.main_page_arena.fun_club_view_pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.zalvilor.app.domain.main_package_arena.fun_club.ContentItems

const val ARG_OBJECT = "arg_object"

class PageFragmentAdapterArena (fragment: Fragment, val contentItems: List<List<ContentItems>>, val size:Int) : FragmentStateAdapter(fragment) {

    /**
     * The page count comes from size, not from contentItems, so size must not exceed
     * contentItems.size or createFragment indexes past the list.
     */
    override fun getItemCount(): Int = size
    override fun createFragment(position: Int): Fragment {
        return CommonFragmentFunClub(contentItems[position])
    }
}
