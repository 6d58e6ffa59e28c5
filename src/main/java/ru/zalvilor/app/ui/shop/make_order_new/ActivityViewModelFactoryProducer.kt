/*
 * Returns the host activity's default ViewModel factory when invoked; throws IllegalStateException
 * if the fragment is not attached.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
