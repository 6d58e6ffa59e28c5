package ru.zalvilor.app.ui.tournament.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.zalvilor.app.repository.UserPreferencesRepository

class TournamentViewModelFactory(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TournamentViewModel(userPreferencesRepository) as T
}
