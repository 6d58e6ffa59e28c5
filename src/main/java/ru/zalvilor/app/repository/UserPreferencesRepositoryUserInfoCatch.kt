package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// Emits empty preferences when reading fails with an IOException; other errors are dropped.
internal suspend fun userInfoCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        // Readers then see every key as absent, not the read failure.
        val preferences = emptyPreferences()
        collector.emit(preferences)
    }
}
