/*
 * Passes PreferencesViewModelFactory a lambda that builds a MatchCenterViewModel over the given
 * repository.
 */
package ru.zalvilor.app.ui.new_matchcenter.mvvm

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

class MatchCenterViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MatchCenterViewModel(userPreferencesRepository) })
