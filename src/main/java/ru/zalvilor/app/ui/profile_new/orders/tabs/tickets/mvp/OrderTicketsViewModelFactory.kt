package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the OrderTicketsViewModel over the given preferences repository. */
class OrderTicketsViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ OrderTicketsViewModel(userPreferencesRepository) })
