/*
 * Producer that always returns the fragment it was given.
 */
package ru.zalvilor.app.ui.shop.catalog

import androidx.fragment.app.Fragment

class ViewModelOwnerFragment(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
