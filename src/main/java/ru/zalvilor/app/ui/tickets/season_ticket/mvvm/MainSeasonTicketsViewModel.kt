/*
 * Loads season tickets from the remote API and exposes the outcome as a StateFlow of
 * SeasonTicketsMainViewState. The state starts as Loading. Each getSeasonTickets call starts a
 * coroutine that replaces it with Success holding the response body, or Error when the request
 * throws IOException or returns an unsuccessful response.
 */
package ru.zalvilor.app.ui.tickets.season_ticket.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.SeasonTicketsRemoteDataSource
import ru.zalvilor.app.repository.SeasonTicketsRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState

class MainSeasonTicketsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * The repository chain is built here on the shared ApiFactoryBuilder.service and is not
     * injected through the constructor.
     */
    private val seasonTicketsRepository =  SeasonTicketsRepository(
        SeasonTicketsRemoteDataSource(
            ApiFactoryBuilder.service)
        )

    private val _uiState = MutableStateFlow(
        SeasonTicketsMainViewState(
            seasonTickets = DataState.Loading(),
        )
    )

    val uiState: StateFlow<SeasonTicketsMainViewState> = _uiState

    /**
     * Nothing resets the state to Loading here, so a repeated call keeps showing the previous
     * result until the new one arrives.
     */
    fun getSeasonTickets() {

        viewModelScope.launch {
            val seasonTicketsResponse = try {
                seasonTicketsRepository.getSeasonTickets()
            } catch (e: IOException) {
                // Network failures end as Error with an empty message, the same as an unsuccessful
                // HTTP response.
                _uiState.update { state ->
                    state.copy(
                        seasonTickets = DataState.Error(""),
                    )
                }
                // Leaves the coroutine, because the try expression has no response value to
                // continue with.
                return@launch
            }

            // Success is read only from isSuccessful, and the body is then assumed to be non-null.
            if (seasonTicketsResponse.isSuccessful) {
                _uiState.update { state ->
                    state.copy(
                        seasonTickets = DataState.Success(seasonTicketsResponse.body()!!),
                    )
                }
            } else {
                _uiState.update { state ->
                    state.copy(
                        seasonTickets = DataState.Error(""),
                    )
                }
            }
        }
    }
}

class MainSeasonTicketsViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MainSeasonTicketsViewModel(userPreferencesRepository) })
