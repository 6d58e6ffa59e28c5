/*
 * Returns the captured fragment unchanged on every call, as a Function0.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.fragment.app.Fragment

class FragmentOwnerForFactoryProducer(val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
