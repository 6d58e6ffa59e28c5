/*
 * Gives ViewPager2 size pages, and each page is a CommonFragmentEventsBillboard built with the
 * idType at the same position.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * size must not be larger than idType.size, or createFragment throws IndexOutOfBoundsException.
 */
class PageFragmentAdapterBillboard(fragment: Fragment, val size: Int, private val idType: List<Int>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return size
    }

    override fun createFragment(position: Int): Fragment {
        return CommonFragmentEventsBillboard(idType[position])
    }
}
