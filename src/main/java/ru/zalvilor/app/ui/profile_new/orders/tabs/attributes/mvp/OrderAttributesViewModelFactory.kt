package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the OrderAttributesViewModel over the given preferences repository. */
class OrderAttributesViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ OrderAttributesViewModel(userPreferencesRepository) })
