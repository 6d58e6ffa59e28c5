package ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the TicketDetailViewModel over the given preferences repository. */
class TicketDetailViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ TicketDetailViewModel(userPreferencesRepository) })
