/*
 * Loads one game by id and publishes the result as view state. getGame runs in the view model
 * scope, calls the games repository, and writes the outcome into the state's game field: Success
 * with the response body, or Error after an I/O exception or an unsuccessful HTTP response. The
 * state starts as Loading until the first call completes.
 */
package ru.zalvilor.app.ui.new_matchcenter.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.GamesRemoteDataSource
import ru.zalvilor.app.repository.GamesRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class MatchCenterViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    private val gamesRepository = GamesRepository(GamesRemoteDataSource(ApiFactoryBuilder.service))

    private val _uiState = MutableStateFlow(
        MatchCenterViewState(
            game = DataState.Loading()
        )
    )
    /**
     * Exposed read-only, and each update replaces the whole state through copy.
     */
    val uiState: StateFlow<MatchCenterViewState> = _uiState

    fun getGame(idGame: Int) {
        viewModelScope.launch {
            val gameResponse = try {
                gamesRepository.getGameById(idGame)
            } catch (e: IOException) {
                _uiState.update {
                    it.copy(
                        game = DataState.Error("")
                    )
                }
                // Leaving the coroutine here keeps the response checks below from running without
                // a response.
                return@launch
            }
            if (gameResponse.isSuccessful) {
                _uiState.update {
                    it.copy(
                        game = DataState.Success(gameResponse.body()!!)
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        game = DataState.Error("")
                    )
                }
            }
        }
    }
}
