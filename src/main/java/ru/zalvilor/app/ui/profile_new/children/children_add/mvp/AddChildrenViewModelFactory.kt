package ru.zalvilor.app.ui.profile_new.children.children_add.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the AddChildrenViewModel over the given preferences repository. */
class AddChildrenViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ AddChildrenViewModel(userPreferencesRepository) })
