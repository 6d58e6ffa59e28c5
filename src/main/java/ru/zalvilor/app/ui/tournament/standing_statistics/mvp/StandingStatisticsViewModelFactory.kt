/*
 * Lets PreferencesViewModelFactory create StandingStatisticsViewModel through a lambda that
 * captures the given repository.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

class StandingStatisticsViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ StandingStatisticsViewModel(userPreferencesRepository) })
