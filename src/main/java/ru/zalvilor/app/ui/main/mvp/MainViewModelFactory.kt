package ru.zalvilor.app.ui.main.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the MainViewModel over the given preferences repository. */
class MainViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MainViewModel(userPreferencesRepository) })
