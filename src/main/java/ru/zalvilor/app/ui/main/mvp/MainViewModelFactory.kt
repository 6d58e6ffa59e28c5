package ru.zalvilor.app.ui.main.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.zalvilor.app.repository.UserPreferencesRepository

/**
 * Builds the MainViewModel over the given preferences repository.
 */
class MainViewModelFactory(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(userPreferencesRepository) as T
}
