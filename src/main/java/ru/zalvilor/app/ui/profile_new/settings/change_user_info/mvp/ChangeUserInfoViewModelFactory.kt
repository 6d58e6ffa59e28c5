package ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ChangeUserInfoViewModel over the given preferences repository. */
class ChangeUserInfoViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ChangeUserInfoViewModel(userPreferencesRepository) })
