package ru.zalvilor.app.ui.new_matchcenter.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.zalvilor.app.repository.UserPreferencesRepository

class MatchCenterViewModelFactory(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MatchCenterViewModel(userPreferencesRepository) as T
}
