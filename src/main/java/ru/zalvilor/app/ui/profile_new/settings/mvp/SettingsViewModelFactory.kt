package ru.zalvilor.app.ui.profile_new.settings.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the SettingsViewModel over the given preferences repository. */
class SettingsViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ SettingsViewModel(userPreferencesRepository) })
