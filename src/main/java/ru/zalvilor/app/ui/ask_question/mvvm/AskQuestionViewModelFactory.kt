package ru.zalvilor.app.ui.ask_question.mvvm

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the AskQuestionViewModel over the given preferences repository. */
class AskQuestionViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ AskQuestionViewModel(userPreferencesRepository) })
