package ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the AttributesDetailViewModel over the given preferences repository. */
class AttributesDetailViewModelModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ AttributesDetailViewModel(userPreferencesRepository) })
