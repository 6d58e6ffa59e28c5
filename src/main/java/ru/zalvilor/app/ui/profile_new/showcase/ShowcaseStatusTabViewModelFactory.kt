package ru.zalvilor.app.ui.profile_new.showcase

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ShowcaseStatusTabViewModel over the given preferences repository. */
class ShowcaseStatusTabViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ShowcaseStatusTabViewModel(userPreferencesRepository) })
