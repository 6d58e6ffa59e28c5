package ru.zalvilor.app.ui.profile_new.children.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ChildrenViewModel over the given preferences repository. */
class ChildrenViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ChildrenViewModel(userPreferencesRepository) })
