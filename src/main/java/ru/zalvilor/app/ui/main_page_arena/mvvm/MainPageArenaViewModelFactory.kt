package ru.zalvilor.app.ui.main_page_arena.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.zalvilor.app.repository.UserPreferencesRepository

/**
 * Builds the MainPageArenaViewModel over the given preferences repository.
 */
class MainPageArenaViewModelFactory(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MainPageArenaViewModel(userPreferencesRepository) as T
}
