/*
 * Loads the game review that the team statistics screen shows and exposes its progress as a
 * StateFlow. The state starts as Loading. getGameReview fetches the review for a game id in
 * viewModelScope and sets gameReview to Success holding the response body. It sets Error with an
 * empty message when the call throws an IOException or the response is not successful.
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.command_statistic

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
import ru.zalvilor.app.ui.main_page.mvp.DataState

class CommandStatisticViewModel : ViewModel() {
    private val gamesRepository = GamesRepository(GamesRemoteDataSource(ApiFactoryBuilder.service))

    private val _uiState = MutableStateFlow(
        CommandStatisticViewState(
            gameReview = DataState.Loading()
        )
    )

    val uiState: StateFlow<CommandStatisticViewState> = _uiState

    fun getGameReview(idGame: Int) {
        viewModelScope.launch {
            // Only IOException is caught. It sets Error and returns early, so the response checks
            // below are skipped.
            val response = try {
                gamesRepository.getGamesReview(idGame)
            } catch (e: IOException) {
                _uiState.update {
                    it.copy(gameReview = DataState.Error(""))
                }
                return@launch
            }

            if(response.isSuccessful) {
                _uiState.update {
                    it.copy(gameReview = DataState.Success(response.body()!!))
                }
            } else {
                _uiState.update {
                    it.copy(gameReview = DataState.Error(""))
                }
            }
        }
    }
}
