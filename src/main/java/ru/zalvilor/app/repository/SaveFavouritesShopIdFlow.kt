/*
 * Exposes the stored favourites-shop id as a cold flow of nullable SaveFavouritesShopId values.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.SaveFavouritesShopId

class SaveFavouritesShopIdFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<SaveFavouritesShopId?> {
    override suspend fun collect(collector: FlowCollector<SaveFavouritesShopId?>) {
        // Each collect builds a fresh SaveFavouritesShopIdCollector. Every upstream snapshot
        // yields one downstream value, even when the decoded value has not changed.
        return upstream.collect(
            SaveFavouritesShopIdCollector(collector, repository)
        )
    }
}
