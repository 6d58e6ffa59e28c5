/*
 * Calls the owner producer on each invocation and returns the resulting owner's ViewModelStore.
 */
package ru.zalvilor.app.ui.shop.catalog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderAlt(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
