/*
 * Resolves the owner afresh on every call and returns that owner's current ViewModelStore.
 */
package ru.zalvilor.app.ui.shop.catalog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
