/*
 * Emits the arena-theme flag from each Preferences snapshot to the downstream collector, one
 * Boolean per snapshot.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys

class IsArenaThemeCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key yields false, so the flag reads as off until something writes it.
        val isArenaTheme = value[PreferencesKeys.IS_ARENA_THEME] ?: false
        downstream.emit(isArenaTheme)
    }
}
