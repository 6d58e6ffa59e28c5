package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.ConfigurationsStrings
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys

class ConfigurationsStringsMapCollector(private val collector: FlowCollector<ConfigurationsStrings>,
                                        private val repository: UserPreferencesRepository): FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        // A missing key reaches Gson as an empty string.
        val configurations: String = value[PreferencesKeys.CONFIGURATION_STRINGS] ?: ""

        // Parsed again on every preferences emission; a parse error propagates out of emit to the
        // collector. Until the strings are stored, nothing is emitted.
        val configurationsStrings: ConfigurationsStrings? = repository.gson.fromJson(configurations, ConfigurationsStrings::class.java)

        if (configurationsStrings != null) collector.emit(configurationsStrings)
    }
}
