/*
 * Returns the ViewModelStore of the owner the producer gives, and asks the producer again on each
 * call.
 */
package ru.zalvilor.app.ui.shop.basket

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BasketFragmentViewModelsStore2(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
