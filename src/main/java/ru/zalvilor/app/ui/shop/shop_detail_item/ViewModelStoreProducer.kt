/*
 * Each call asks the owner producer for an owner and returns its ViewModelStore.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
