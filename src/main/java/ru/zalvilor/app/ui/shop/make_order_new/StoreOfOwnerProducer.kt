/*
 * Resolves the store on demand: calls the owner producer each time and returns that owner's
 * ViewModelStore.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreOfOwnerProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
