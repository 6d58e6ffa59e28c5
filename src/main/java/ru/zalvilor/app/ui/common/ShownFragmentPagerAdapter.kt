package ru.zalvilor.app.ui.common

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A FragmentPagerAdapter that knows the fragment its pager shows at each position. After the
 * fragment manager restores its pages it hands back its own instances, not those getItem made, so
 * calls meant for a page go through shown(position).
 */
abstract class ShownFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val pages = mutableMapOf<Int, Fragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        (super.instantiateItem(container, position) as Fragment).also { pages[position] = it }

    fun shown(position: Int): Fragment = pages[position] ?: getItem(position)
}
