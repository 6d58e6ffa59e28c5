/*
 * Lets PreferencesViewModelFactory create TournamentViewModel through a lambda that captures the
 * given repository.
 */
package ru.zalvilor.app.ui.tournament.mvvm

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

class TournamentViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ TournamentViewModel(userPreferencesRepository) })
