/*
 * Every invocation asks the owner producer for its current owner and returns that owner's
 * ViewModelStore.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreOfOwnerForFactoryProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
