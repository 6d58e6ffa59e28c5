/*
 * Each call invokes the owner producer afresh and returns that owner's ViewModelStore, so nothing
 * is cached.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreOfOwnerForDelegateProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
