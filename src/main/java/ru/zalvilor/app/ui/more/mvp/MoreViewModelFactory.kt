package ru.zalvilor.app.ui.more.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.zalvilor.app.repository.UserPreferencesRepository

/**
 * Builds the MoreViewModel over the given preferences repository.
 */
class MoreViewModelFactory(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MoreViewModel(userPreferencesRepository) as T
}
