/*
 * Handles a Preferences read error by emitting empty Preferences, so every key then reads as
 * absent.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.loyaltyInfoOnError(e: Throwable) {
    // Any Throwable that is not an IOException falls through without an emission.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
