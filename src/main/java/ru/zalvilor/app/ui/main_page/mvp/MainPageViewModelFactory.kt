package ru.zalvilor.app.ui.main_page.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the MainPageViewModel over the given preferences repository. */
class MainPageViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MainPageViewModel(userPreferencesRepository) })
