package ru.zalvilor.app.ui.profile_new.invite_friend.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the InviteFriendViewModel over the given preferences repository. */
class InviteFriendViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ InviteFriendViewModel(userPreferencesRepository) })
