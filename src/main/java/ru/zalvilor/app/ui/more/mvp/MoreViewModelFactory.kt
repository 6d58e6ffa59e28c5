package ru.zalvilor.app.ui.more.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the MoreViewModel over the given preferences repository. */
class MoreViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MoreViewModel(userPreferencesRepository) })
