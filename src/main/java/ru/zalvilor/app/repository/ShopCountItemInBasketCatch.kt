package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// Falls back to empty preferences on read errors; any other error ends the flow silently
internal suspend fun FlowCollector<Preferences>.shopCountItemInBasketCatch(e: Throwable){
    // Empty preferences make every key read as absent downstream, so the mappers' defaults apply.
    when (e) {
        is IOException -> {
            emit(emptyPreferences())
        }
    }
}
