/*
 * Producer that always returns the fragment passed to its constructor.
 */
package ru.zalvilor.app.ui.shop.catalog

import androidx.fragment.app.Fragment

class ViewModelOwnerFragmentAlt(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
