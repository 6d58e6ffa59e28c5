/*
 * For an IOException, emits empty Preferences so the downstream sees a value with no keys.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.savedFiltersShopOnError(e: Throwable) {
    // Non-IO errors produce no emission and are not rethrown by this function.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
