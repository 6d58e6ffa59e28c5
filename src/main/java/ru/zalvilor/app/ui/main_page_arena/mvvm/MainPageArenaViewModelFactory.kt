package ru.zalvilor.app.ui.main_page_arena.mvvm

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the MainPageArenaViewModel over the given preferences repository. */
class MainPageArenaViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MainPageArenaViewModel(userPreferencesRepository) })
