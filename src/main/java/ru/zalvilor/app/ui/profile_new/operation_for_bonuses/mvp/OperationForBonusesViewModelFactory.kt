package ru.zalvilor.app.ui.profile_new.operation_for_bonuses.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the OperationForBonusesViewModel over the given preferences repository. */
class OperationForBonusesViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ OperationForBonusesViewModel(userPreferencesRepository) })
