/*
 * Exposes the SAVE_SORTING_SHOP value as a cold String flow. Each collect wraps the caller's
 * collector in a new SortingShopCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortingShopFlow(
    private val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        return upstream.collect(
            SortingShopCollector(collector)
        )
    }
}
