/*
 * Answers an IOException by emitting empty Preferences to the collector this function extends.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.sortingTypeShopCatalogOnError(e: Throwable) {
    // Subclasses of IOException match too; every other Throwable is left without an emission.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
