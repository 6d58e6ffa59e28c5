/*
 * Loads the ticket game calendar for a chosen league and publishes it to the UI through a
 * StateFlow. getCalendarsGame reads a per-league action type id and the session id from
 * UserPreferencesRepository. It builds a filter with today's date in the device time zone and
 * calls the widget repository inside viewModelScope. The state starts as Loading. Each call
 * replaces ticketsCalendarGame with Success holding the response body, or with Error on an
 * IOException or an unsuccessful response.
 */
package ru.zalvilor.app.ui.tickets.mvvm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ru.zalvilor.app.common.utils.dateToShowString
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.domain.ticket.TicketsCalendarsGameFilterBody
import ru.zalvilor.app.repository.TicketsWidgetRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState

class MainTicketsCommonViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Built here over ApiFactoryBuilder.serviceWidgetMpTickets; only the preferences repository
     * comes in through the factory.
     */
    private val ticketsWidgetRepository = TicketsWidgetRepository(
        TicketsWidgetRemoteDataSource(
            ApiFactoryBuilder.serviceWidgetMpTickets
        )
    )

    /**
     * Later calls never set Loading again, so a repeated call keeps showing the previous result
     * until the new one replaces it.
     */
    private val _uiState = MutableStateFlow(
        TicketsMainViewState(
            ticketsCalendarGame = DataState.Loading()
        )
    )

    val uiState: StateFlow<TicketsMainViewState> get() = _uiState

    /**
     * Each call launches its own coroutine and none is cancelled, so with overlapping calls the
     * last to finish decides the state.
     */
    fun getCalendarsGame(league: String?) {
        viewModelScope.launch {
            // The filter's date string comes from this via dateToShowString.
            val currentDate = DateTime.now(
                DateTimeZone.forTimeZone(TimeZone.getDefault())
            )

            // Unknown or null league, as well as a malformed configured id, fall back to -1
            val ticketsActionTypeId = try {
                when (league) {
                    "КХЛ" -> {
                        // first() suspends until a configuration is emitted and takes only that
                        // value; a null id stays null and becomes -1 in the filter.
                        userPreferencesRepository.getConfigurationsStrings
                            .first()
                            .actual_tickets_actionTypeId
                            ?.toInt()
                    }
                    "МХЛ" -> {
                        userPreferencesRepository.getConfigurationsStrings
                            .first()
                            .actual_tickets_mhl_actionTypeId
                            ?.toInt()
                    }
                    "ВХЛ" -> {
                        userPreferencesRepository.getConfigurationsStrings
                            .first()
                            .actual_tickets_vhl_actionTypeId
                            ?.toInt()
                    }
                    "Другое" -> {
                        userPreferencesRepository.getConfigurationsStrings
                            .first()
                            .actual_others_actionTypeId
                            ?.toInt()
                    }
                    else -> {
                        -1
                    }
                }
            } catch (exception: NumberFormatException) {
                -1
            }

            val request = try {
                // The session id is wrapped into a cookie-style string with
                // user_autheticated=True, and the filter's third argument is always -1.
                ticketsWidgetRepository.getCalendarsGame(
                sessionId = "csessionid=${
                    userPreferencesRepository
                        .appSessionId
                        .first()
                };user_autheticated=True",
                filter = TicketsCalendarsGameFilterBody(
                    ticketsActionTypeId ?: -1,
                    dateToShowString(currentDate),
                    -1
                )
            )
            } catch (e: IOException) {
                // Sets Error with an empty message and returns, so the logging and response
                // handling below are skipped.
                _uiState.update { state ->
                    state.copy(
                        ticketsCalendarGame = DataState.Error("")
                    )
                }
                return@launch
            }

            Log.i(
                "tag",
                "getCalendarsGame date ${dateToShowString(currentDate)} "
            )

            Log.i(
                "tag",
                "getCalendarsGame ticketsActionTypeId $ticketsActionTypeId "
            )

            // isSuccessful is true for HTTP codes 200 to 299.
            if (request.isSuccessful) {
                _uiState.update { state ->
                    state.copy(
                        ticketsCalendarGame = DataState.Success(
                            request.body()!!
                        )
                    )
                }
            } else {
                // For a code such as 404, logs the code and message, then sets Error with an empty
                // message.
                Log.i(
                    "tag",
                    "getCalendarsGame Error ${request.code()}// ${request.message()}"
                )

                _uiState.update { state ->
                    state.copy(
                        ticketsCalendarGame = DataState.Error("")
                    )
                }
            }
        }
    }
}

/**
 * Passes PreferencesViewModelFactory a lambda that builds the ViewModel with the given repository.
 */
class MainTicketsViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MainTicketsCommonViewModel(userPreferencesRepository) })
