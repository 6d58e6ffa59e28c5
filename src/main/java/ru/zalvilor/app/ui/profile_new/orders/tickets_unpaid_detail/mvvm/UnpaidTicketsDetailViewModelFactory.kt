package ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.mvvm

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the UnpaidTicketsDetailViewModel over the given preferences repository. */
class UnpaidTicketsDetailViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ UnpaidTicketsDetailViewModel(userPreferencesRepository) })
