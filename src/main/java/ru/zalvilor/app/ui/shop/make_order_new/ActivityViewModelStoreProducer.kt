/*
 * Returns the host activity's ViewModelStore on each call; throws IllegalStateException while the
 * fragment is unattached.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
