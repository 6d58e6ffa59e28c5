package ru.zalvilor.app.ui.profile_new.showcase.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ShowcaseViewModel over the given preferences repository. */
class ShowcaseViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ShowcaseViewModel(userPreferencesRepository) })
