/*
 * Exposes pickup point details as a flow by collecting the Preferences upstream through a
 * FoodPickUpPointInfoFlowCollector, one value per snapshot.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FoodPickUpPointInfoFlow(private val upstream: Flow<Preferences>) : Flow<FoodPickUpPointInfo> {
    override suspend fun collect(collector: FlowCollector<FoodPickUpPointInfo>) {
        upstream.collect(FoodPickUpPointInfoFlowCollector(collector))
    }
}
