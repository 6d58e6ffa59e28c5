package ru.zalvilor.app.ui.profile.authorization.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the AuthorizationViewModel over the given preferences repository. */
class AuthorizationViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ AuthorizationViewModel(userPreferencesRepository) })
