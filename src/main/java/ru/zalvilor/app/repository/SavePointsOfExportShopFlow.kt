/*
 * Exposes the stored export-shop points as a cold flow of nullable ResultPoint values.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.ResultPoint

class SavePointsOfExportShopFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<ResultPoint?> {
    override suspend fun collect(collector: FlowCollector<ResultPoint?>) {
        // Each collect wraps the caller's collector in a new SavePointsOfExportShopCollector, so
        // every upstream snapshot produces one decoded value.
        return upstream.collect(
            SavePointsOfExportShopCollector(collector, repository)
        )
    }
}
