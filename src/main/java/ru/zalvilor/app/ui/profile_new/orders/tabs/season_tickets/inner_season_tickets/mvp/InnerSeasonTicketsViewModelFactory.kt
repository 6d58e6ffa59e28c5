package ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the InnerSeasonTicketsViewModel over the given preferences repository. */
class InnerSeasonTicketsViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ InnerSeasonTicketsViewModel(userPreferencesRepository) })
