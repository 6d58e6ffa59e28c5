/*
 * Posts a lounge order for a calendar and sector and publishes the outcome through uiState. The
 * repository is built once per view model over the widget tickets API service. createLoungeOrder
 * reads the stored session id, turns it into a cookie header, and calls the repository in
 * viewModelScope, so the request is cancelled when the view model is cleared.
 * WidgetTicketsViewModelFactory supplies the preferences repository that the session id comes
 * from.
 */
package ru.zalvilor.app.ui.tickets.widget_tickets.mvvm

import android.util.Log
import java.io.IOException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.domain.ticket.CreateLoungeBody
import ru.zalvilor.app.repository.TicketsWidgetRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState

class WidgetTicketsViewModel(private val userPreferencesRepository: UserPreferencesRepository) :
    ViewModel() {

    private val ticketsWidgetRepository: TicketsWidgetRepository =
        TicketsWidgetRepository(TicketsWidgetRemoteDataSource(ApiFactoryBuilder.serviceWidgetTickets))

    /**
     * Stays Loading until a successful response arrives. A network failure sets a new Default, so
     * the screen drops its progress; other failures are only logged. Observers never see an error
     * state.
     */
    private val _uiState = MutableStateFlow(TicketsRedirectViewState(DataState.Loading()))
    val uiState: StateFlow<TicketsRedirectViewState> = _uiState

    /**
     * first() suspends until the preferences store emits, and only that one value is used. A
     * session id of "abc" gives the header "csessionid=abc; user_autheticated=True".
     */
    fun createLoungeOrder(calendarId: String, sectorId: Int) {
        viewModelScope.launch {
            val response = try {
                ticketsWidgetRepository.createLoungeOrder(
                sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()}; user_autheticated=True",
                createLoungeBody = CreateLoungeBody(
                    calendarId = calendarId,
                    sectorId = sectorId
                )
            )
            } catch (e: IOException) {
                // Only IOException is caught here, so any other exception thrown by the call is
                // not handled in this block.
                Log.i("tag", " createLoungeOrder Error ${e.message}")
                _uiState.update { currentState ->
                    currentState.copy(productResponse = DataState.Default())
                }
                // Returning here means the code below runs only when the call produced a response.
                return@launch
            }
            // isSuccessful covers 2xx codes, and only then is the body published as Success.
            if (response.isSuccessful) {
                _uiState.update { currentState ->
                    currentState.copy(productResponse = DataState.Success(response.body()!!))
                }
            } else {
                Log.i("tag", " createLoungeOrder Error ${response.message()} / ${response.code()}")
            }
        }
    }
}

/**
 * Hands PreferencesViewModelFactory a lambda that builds the view model around the given
 * preferences repository.
 */
class WidgetTicketsViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ WidgetTicketsViewModel(userPreferencesRepository) })
