package ru.zalvilor.app.ui.ask_question.report_bug_history.mvvm

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the ReportBugViewModel over the given preferences repository. */
class ReportBugViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ReportBugViewModel(userPreferencesRepository) })
