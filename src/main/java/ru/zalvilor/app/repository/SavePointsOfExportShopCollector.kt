/*
 * Turns each Preferences snapshot into a ResultPoint decoded from the JSON under
 * SAVE_POINTS_OF_EXPORT_SHOP. Decoding uses the Gson instance held by the repository.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.ResultPoint

class SavePointsOfExportShopCollector(
    private val collector: FlowCollector<ResultPoint?>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    /**
     * A missing key falls back to an empty string. Malformed stored JSON makes Gson throw, and the
     * exception propagates out of the collection.
     */
    override suspend fun emit(value: Preferences) {
        // Gson yields null for an empty string, which is passed on as is
        collector.emit(
            repository.gson.fromJson(
                value[UserPreferencesRepository.PreferencesKeys.SAVE_POINTS_OF_EXPORT_SHOP] ?: "",
                ResultPoint::class.java
            )
        )
    }
}
