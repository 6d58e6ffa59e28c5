/*
 * Exposes the saved shop filters as a cold flow of nullable SavedFiltersShop values.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.shop.filter_new.mvvm.SavedFiltersShop

class SavedFiltersShopFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<SavedFiltersShop?> {
    override suspend fun collect(collector: FlowCollector<SavedFiltersShop?>) {
        // Each collect wraps the caller's collector in a new SavedFiltersShopCollector, so every
        // upstream snapshot produces one decoded value.
        return upstream.collect(
            SavedFiltersShopCollector(collector, repository)
        )
    }
}
