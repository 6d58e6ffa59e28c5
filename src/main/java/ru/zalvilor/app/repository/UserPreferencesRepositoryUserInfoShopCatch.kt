package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// Emits empty preferences when reading fails with an IOException; other errors are dropped.
internal suspend fun userInfoShopCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        // An unreadable store looks like one with no shop details saved.
        val preferences = emptyPreferences()
        collector.emit(preferences)
    }
}
