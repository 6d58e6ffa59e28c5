package ru.zalvilor.app.ui.profile_new.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ProfileViewModel over the given preferences repository. */
class ProfileViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ProfileViewModel(userPreferencesRepository) })
