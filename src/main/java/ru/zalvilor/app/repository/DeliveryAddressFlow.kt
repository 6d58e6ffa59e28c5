/*
 * Turns a preferences flow into a flow of delivery addresses, decoding every upstream emission
 * through a mapping collector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.DeliveryAddressData

class DeliveryAddressFlow(private val upstream: Flow<Preferences>): Flow<DeliveryAddressData>{
    override suspend fun collect(collector: FlowCollector<DeliveryAddressData>) {
        // Every collect starts a separate upstream collection.
        upstream.collect(DeliveryAddressMapCollector(collector))
    }

}
