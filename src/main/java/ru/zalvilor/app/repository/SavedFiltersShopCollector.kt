/*
 * Decodes the JSON under SAVE_FILTERS_SHOP into a SavedFiltersShop for every Preferences snapshot
 * and forwards it downstream, using the repository's Gson instance.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.shop.filter_new.mvvm.SavedFiltersShop

class SavedFiltersShopCollector(
    private val collector: FlowCollector<SavedFiltersShop?>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key becomes an empty string, which Gson decodes to null. Invalid JSON throws
        // out of emit.
        collector.emit(
            repository.gson.fromJson(
                value[UserPreferencesRepository.PreferencesKeys.SAVE_FILTERS_SHOP] ?: "",
                SavedFiltersShop::class.java
            )
        )
    }
}
