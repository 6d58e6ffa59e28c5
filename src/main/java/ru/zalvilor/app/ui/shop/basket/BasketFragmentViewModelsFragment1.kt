/*
 * Returns the fragment it was built with on every call.
 */
package ru.zalvilor.app.ui.shop.basket

import androidx.fragment.app.Fragment

class BasketFragmentViewModelsFragment1(private val thisViewModels: Fragment) : Function0<Fragment> {
  override fun invoke() = thisViewModels
}
