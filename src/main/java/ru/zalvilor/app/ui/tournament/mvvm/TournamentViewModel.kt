/*
 * Fetches the tournament play-off through a games repository and exposes the result as one state
 * flow. Each getDataPlayOff call launches a coroutine that puts Success or Error into the play-off
 * slot. On failure only that slot changes, so isShownPlayOff keeps its previous value.
 */
package ru.zalvilor.app.ui.tournament.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.data_source.GamesRemoteDataSource
import ru.zalvilor.app.repository.GamesRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class TournamentViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val gamesRepository = GamesRepository(GamesRemoteDataSource(ApiFactory.service))

    /**
     * Starts as Loading with the play-off shown, so the screen has a state before the first
     * request finishes.
     */
    private val _uiState = MutableStateFlow(
        TournamentViewState(
            tournamentPlayOff = DataState.Loading(),
            isShownPlayOff = true
        )
    )
    val uiState: StateFlow<TournamentViewState> = _uiState

    fun getDataPlayOff() {
        viewModelScope.launch {
            try {
                val response = gamesRepository.getTournamentPlayOff()
                if (response.isSuccessful) {
                    // The playoff flag is taken from the first value of the preferences flow,
                    // suspending until one arrives; a null body makes the non-null assertion
                    // throw, and the catch below turns that into Error.
                    _uiState.update {
                        it.copy(
                            tournamentPlayOff = DataState.Success(response.body()!!),
                            isShownPlayOff = userPreferencesRepository.getActiveMethods.first().playoff
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            tournamentPlayOff = DataState.Error("")
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        tournamentPlayOff = DataState.Error("")
                    )
                }
            }
        }
    }
}
