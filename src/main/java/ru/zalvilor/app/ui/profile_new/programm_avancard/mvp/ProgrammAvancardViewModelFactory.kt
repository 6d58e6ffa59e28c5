package ru.zalvilor.app.ui.profile_new.programm_avancard.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ProgrammAvancardViewModel over the given preferences repository. */
class ProgrammAvancardViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ProgrammAvancardViewModel(userPreferencesRepository) })
