/*
 * Fetches the standings for the configured season and keeps every division present in the response
 * in a list. It publishes the one being shown through uiState as a DataState. loadTournament fills
 * the list, refresh clears the list and resets the index before loading, and getDivision steps
 * through the list with wraparound. divisionsList and currentShowDivision are shared by these
 * methods, and only refresh resets them.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.TournamentRemoteDataSource
import ru.zalvilor.app.domain.tournament.Division
import ru.zalvilor.app.repository.TournamentRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class StandingStatisticsViewModel(private val userPreferencesRepository: UserPreferencesRepository) : ViewModel() {
    /**
     * Divisions are kept in response order: east, west, all teams, division 4, 3, 1, then 2. Index
     * 0 is the first one that is not null.
     */
    private val divisionsList = mutableListOf<Division>()
    private val tournamentRepository = TournamentRepository(TournamentRemoteDataSource(ApiFactoryBuilder.service))

    private val _uiState = MutableStateFlow(StandingStatisticsViewState(DataState.Loading()))

    val uiState: StateFlow<StandingStatisticsViewState>
        get() = _uiState

    private var currentShowDivision = 0

    private var loadJob: Job? = null


    fun loadTournament() {
        // Any earlier load still running is cancelled, so only the latest request writes to the
        // list and the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // first() reads one snapshot of the stored configuration, so later changes to it don't
            // affect this load.
            val configurations = userPreferencesRepository.getConfigurationsStrings.first()
            // Falls back to the 2022-2023 period when it is not configured
            val response =
                tournamentRepository.getStandingStatistics((configurations.gamecenter_period_start ?: "2022").toInt(),
                    (configurations.gamecenter_period_end ?: "2023").toInt())
            if (response.isSuccessful) {
                // A successful response is assumed to carry a body; a null body throws here.
                val receivedStanding = response.body()!!
                receivedStanding.apply {
                    eastConference?.let { divisionsList.add(it) }
                    westConference?.let { divisionsList.add(it) }
                    allTeams?.let { divisionsList.add(it) }
                    division4?.let { divisionsList.add(it) }
                    division3?.let { divisionsList.add(it) }
                    division1?.let { divisionsList.add(it) }
                    division2?.let { divisionsList.add(it) }
                }
                // If every division in the response is null, the result is reported as an Error
                // with an empty message, the same as a failed request.
                if (divisionsList.isEmpty()) {
                    _uiState.update { it.copy(division = DataState.Error("")) }
                } else {
                    _uiState.update { it.copy(division = DataState.Success(divisionsList.get(0))) }
                }
            } else {
                _uiState.update { it.copy(division = DataState.Error("")) }
            }
        }

    }

    /**
     * A network load happens only when nothing is cached. With cached divisions the method returns
     * and leaves uiState as it is.
     */
    fun loadList() {
        if (divisionsList.isNotEmpty()) {
            divisionsList[currentShowDivision]
            return
        }
        refresh()
    }

    fun refresh() {
        divisionsList.clear()
        currentShowDivision = 0
        loadTournament()
    }

    /**
     * Moves one step forward or back and wraps at the ends. For example, with 3 divisions, going
     * next from index 2 gives 3, which is past the end, so it becomes 0. Going back from 0 gives
     * -1, which becomes 2.
     */
    fun getDivision(isGetNext: Boolean) {
        // Paging before any divisions have loaded reports an Error instead of indexing into an
        // empty list.
        if (divisionsList.isEmpty()) {
            _uiState.update { it.copy(division = DataState.Error("")) }
            return
        }
        var needShowDivision: Int
        if (isGetNext) {
            needShowDivision = currentShowDivision + 1
        } else {
            needShowDivision = currentShowDivision - 1
        }
        if (needShowDivision > divisionsList.size - 1) {
            needShowDivision = 0
        } else if (needShowDivision < 0) {
            needShowDivision = divisionsList.size - 1
        }
        currentShowDivision = needShowDivision
        _uiState.update { it.copy(division = DataState.Success(divisionsList[needShowDivision])) }
    }
}
