/*
 * Exposes a Preferences flow as a flow of FoodOnSiteDeliveryInfo by collecting the upstream
 * through FoodOnSiteDeliveryInfoCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FoodOnSiteDeliveryInfoFlow(
    private val upstream: Flow<Preferences>
) : Flow<FoodOnSiteDeliveryInfo> {

    override suspend fun collect(collector: FlowCollector<FoodOnSiteDeliveryInfo>) {
        // Each collect call gets a fresh adapter around its own collector.
        upstream.collect(FoodOnSiteDeliveryInfoCollector(collector))
    }
}
