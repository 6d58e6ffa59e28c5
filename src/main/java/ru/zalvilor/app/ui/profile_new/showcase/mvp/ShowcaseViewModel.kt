/*
 * Loads the points product catalog into a StateFlow and saves the showcase slider range.
 * getProductCatalog first publishes Loading. It then fetches the catalog, either directly or
 * through RefreshTokenUseCase depending on the stored authorization flag. Finally it publishes
 * Success with the response body, or Error. Work runs in viewModelScope, so it is cancelled when
 * the ViewModel is cleared.
 */
package ru.zalvilor.app.ui.profile_new.showcase.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase
import java.io.IOException

class ShowcaseViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val profileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    private val _uiState = MutableStateFlow(ShowcaseViewState(DataState.Loading()))
    val uiState: StateFlow<ShowcaseViewState> = _uiState

    fun saveSorting(sliderFrom: Int, sliderTo: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateSortingShowCase(sliderFrom, sliderTo)
        }
    }

    fun getProductCatalog() {
        viewModelScope.launch {
            // Reset to Loading on every call so that a retry after an Error shows progress again.
            _uiState.update { it.copy(catalog = DataState.Loading()) }

            val response = try {
                // Reads only the first emitted authorization value, and unauthorized users request
                // the catalog with a null argument.
                if (userPreferencesRepository.isAuthorized().first().not()) {
                profileRepository.getCatalogProduct(null)
            } else {
                RefreshTokenUseCase(
                    userPreferencesRepository,
                    profileRepository
                ) { profileRepository.getCatalogProduct(it) }.invoke()
            }
            } catch (e: IOException) {
                // Network IOExceptions end the coroutine here with an empty error message,
                // skipping the response check below.
                _uiState.update { it.copy(catalog = DataState.Error("")) }
                return@launch
            }

            // A null response and an unsuccessful status both map to the same empty Error.
            if (response != null && response.isSuccessful) {
                _uiState.update { it.copy(catalog = DataState.Success(response.body()!!)) }
            } else {
                _uiState.update { it.copy(catalog = DataState.Error("")) }
            }
        }
    }

}
