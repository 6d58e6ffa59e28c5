/*
 * Exposes the shop catalog's sorting type as a StateFlow. When created, it reads the stored value
 * once from UserPreferencesRepository into the view state. setSortingType writes a new value back
 * to the repository but does not touch uiState, so uiState keeps the value read at start.
 */
package ru.zalvilor.app.ui.shop.sorting.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

class SortingShopViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Starts with a null sorting type, which stays until the init coroutine has read the first
     * value from the preference flow.
     */
    private val _uiState = MutableStateFlow(SortingShopViewState(null))
    val uiState: StateFlow<SortingShopViewState> = _uiState

    init {
        viewModelScope.launch {
            _uiState.update { state ->
                val sortingType = userPreferencesRepository.getSortingTypeShopCatalog.first()
                state.copy(sortingType = sortingType)
            }
        }
    }

    fun setSortingType(sortingType: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateSortingTypeShopCatalog(sortingType)
        }
    }
}

/** Creates [SortingShopViewModel] over the given preferences repository. */
class SortingShopViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ SortingShopViewModel(userPreferencesRepository) })
