/*
 * A Function0 that hands back the fragment it was constructed with.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
       return fragment
    }
}
