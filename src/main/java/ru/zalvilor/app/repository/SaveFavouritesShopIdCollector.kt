/*
 * Decodes the JSON stored under SAVE_ID_FAVOURITES_SHOP into a SaveFavouritesShopId and forwards
 * it for every Preferences snapshot. Decoding uses the Gson instance held by the repository.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.SaveFavouritesShopId

class SaveFavouritesShopIdCollector(
    private val collector: FlowCollector<SaveFavouritesShopId?>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key becomes an empty string, which Gson decodes to null. Malformed JSON makes
        // Gson throw out of emit.
        collector.emit(
            repository.gson.fromJson(
                value[UserPreferencesRepository.PreferencesKeys.SAVE_ID_FAVOURITES_SHOP] ?: "",
                SaveFavouritesShopId::class.java
            )
        )
    }
}
