/*
 * Loads the details of one season ticket and exposes the result as a state flow for the screen.
 * Each call to getSeasonTicketsInfo launches a coroutine in the view model's scope. That coroutine
 * sets the state to loading, takes the first stored token, asks the tickets repository, and then
 * writes success or error into the same state.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets.mvp

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import java.io.IOException

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.TicketsRemoteDataSource
import ru.zalvilor.app.repository.TicketsRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class InnerSeasonTicketsViewModel constructor(
    private val userPreferencesRepository: UserPreferencesRepository,
) :
    ViewModel() {

    private val ticketsRepository = TicketsRepository(
        ticketsRemoteDataSource = TicketsRemoteDataSource(
            ticketApi = ApiFactoryBuilder.getServiceTicketsProxyProd(),
        )
    )

    /**
     * Starts as Loading, so a collector sees a loading state before the first request finishes.
     */
    private val _uiState = MutableStateFlow(
        InnerSeasonTicketsViewState(
            seasonTicketsInfo = DataState.Loading()
        )
    )
    val uiState: StateFlow<InnerSeasonTicketsViewState> = _uiState

    fun getSeasonTicketsInfo(numberTicket: Int) {
        Log.i("tag", "numberTicket" + numberTicket)
        viewModelScope.launch {
            // Reset on every call, so a repeated request replaces an earlier success or error.
            _uiState.update { it.copy(seasonTicketsInfo = DataState.Loading()) }

            // Only IOException is caught; it ends the coroutine with an Error that carries an
            // empty message.
            val response = try {
                ticketsRepository.getSeasonTicketsInfo(
                    token = userPreferencesRepository.getToken().first(),
                    numberTicket = numberTicket
                )
            } catch (e: IOException) {
                _uiState.update { it.copy(seasonTicketsInfo = DataState.Error("")) }
                return@launch
            }

            // Any non-2xx HTTP response becomes an Error with an empty message, and the body is
            // read only on success.
            if (response.isSuccessful) {
                val seasonTicketInfo = response.body()!!

                _uiState.update { it.copy(seasonTicketsInfo = DataState.Success(data = seasonTicketInfo)) }

            } else {

                _uiState.update { it.copy(seasonTicketsInfo = DataState.Error("")) }
            }
        }
    }

}
