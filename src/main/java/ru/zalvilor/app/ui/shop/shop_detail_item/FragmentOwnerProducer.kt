/*
 * Returns, on every call, the fragment it was constructed with.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment : Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
