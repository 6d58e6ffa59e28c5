package ru.zalvilor.app.ui.profile_new.showcase_detail.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ShowcaseDetailViewModel over the given preferences repository. */
class ShowcaseDetailViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ShowcaseDetailViewModel(userPreferencesRepository) })
