package ru.zalvilor.app.ui.main_page.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.zalvilor.app.repository.UserPreferencesRepository

/**
 * Builds the MainPageViewModel over the given preferences repository.
 */
class MainPageViewModelFactory(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MainPageViewModel(userPreferencesRepository) as T
}
