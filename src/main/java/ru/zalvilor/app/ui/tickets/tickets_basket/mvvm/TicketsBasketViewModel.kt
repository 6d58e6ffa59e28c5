/*
 * Drives the tickets basket screen. Each public method launches a coroutine in viewModelScope that
 * reads the current session id from user preferences, builds a cookie header from it and calls the
 * tickets widget repository. Basket loads update the state flow to Success or Error, while one-off
 * outcomes go through a buffered channel exposed as a flow. A successful unreserve starts a fresh
 * basket load, so the list refreshes after a seat is removed. An IOException ends the coroutine,
 * and only the basket load turns it into an error state.
 */
package ru.zalvilor.app.ui.tickets.tickets_basket.mvvm

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.domain.ticket.CashSeatIdBody
import ru.zalvilor.app.repository.TicketsWidgetRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState

class TicketsBasketViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
): ViewModel() {
    /**
     * Built in place from the shared widget service, so each view model instance owns its own
     * repository and data source.
     */
    private val ticketsWidgetRepository = TicketsWidgetRepository(TicketsWidgetRemoteDataSource(ApiFactoryBuilder.serviceWidgetMpTickets))


    /**
     * Starts in Loading with an empty email, so the screen shows loading until
     * getTicketsWidgetBasket finishes.
     */
    private val _uiState: MutableStateFlow<TicketsBasketViewState> = MutableStateFlow(
        TicketsBasketViewState(
            ticketsWidgetBasket = DataState.Loading(),
            userEmail = ""
        )
    )
    val uiState: StateFlow<TicketsBasketViewState> = _uiState

    /**
     * Buffered so that sending does not suspend while no one collects. receiveAsFlow hands each
     * effect to a single collector, and effects are not replayed the way state is.
     */
    private val effectChannel = Channel<EffectTicketsBasket>(Channel.BUFFERED)

    val effectFlowTicketsBasket: Flow<EffectTicketsBasket> =  effectChannel.receiveAsFlow()

    /**
     * Creates the order, then checks bonuses for the returned orderId. The screen gets
     * CreateOrderTicketsResponse only when both calls succeed.
     */
    fun createOrderTicket () {
        viewModelScope.launch {
            val responseCreateOrder = try {
                ticketsWidgetRepository.createOrderTickets("csessionid=" + userPreferencesRepository.appSessionId.first() + ";user_autheticated=True")
            } catch (e: IOException) {
                return@launch
            }
            // Only a 400 maps to the error effect with its fixed message. Other failure codes send
            // nothing.
            if (responseCreateOrder.isSuccessful) {
                val responseCheckBonus = ticketsWidgetRepository.checkBonusesAvanCard("csessionid=" + userPreferencesRepository.appSessionId.first() + ";user_autheticated=True", responseCreateOrder.body()!!.orderId)
                if (responseCheckBonus.isSuccessful) {
                    effectChannel.send(EffectTicketsBasket.CreateOrderTicketsResponse(responseCreateOrder.body()!!.orderId))
                }
            } else if (responseCreateOrder.code() == 400) {
                effectChannel.send(EffectTicketsBasket.ErrorUnReserveTicketBasket("Для оформления детского билета необходим хотя бы один взрослый билет."))
            }
        }
    }

    /**
     * Removes the seat identified by cashSeatId, then reloads the whole basket rather than editing
     * the current list.
     */
    fun unReserveTicketBasket (cashSeatId: Int) {
        viewModelScope.launch {
            val responseUnReserve = try {
                ticketsWidgetRepository.unReserveTicketBasket("csessionid=" + userPreferencesRepository.appSessionId.first() + ";user_autheticated=True", CashSeatIdBody(cashSeatId))
            } catch (e: IOException) {
                return@launch
            }
            if (responseUnReserve.isSuccessful) {
                getTicketsWidgetBasket()
            } else if (responseUnReserve.code() == 400) {
                effectChannel.send(EffectTicketsBasket.ErrorUnReserveTicketBasket("Для оформления детского билета необходим хотя бы один взрослый билет."))
            }
        }
    }



    /**
     * Re-reads the session id on each call, and the stored email on success. Any other response or
     * an IOException sets Error with an empty message.
     */
    fun getTicketsWidgetBasket(){
        viewModelScope.launch{
            val response = try {
                ticketsWidgetRepository.getTicketsBasket("csessionid=" + userPreferencesRepository.appSessionId.first() + ";user_autheticated=True")
            } catch (e: IOException) {
                _uiState.update { state -> state.copy(ticketsWidgetBasket = DataState.Error("")) }
                return@launch
            }
            if (response.isSuccessful) {
                Log.i("tag", "getTicketsWidgetBasket " + response.body().toString())
                _uiState.update { state ->
                    (
                            state.copy(
                                ticketsWidgetBasket = DataState.Success(response.body()!!),
                            userEmail = userPreferencesRepository.userInfo.first().email
                    )
                            )
                }
            } else {
                _uiState.update { state ->
                    (
                            state.copy(
                                ticketsWidgetBasket = DataState.Error(""),
                            )
                            )
                }
            }
        }
    }

}

/**
 * Lets a screen build the view model with its preferences repository through the shared factory.
 */
class TicketsBasketViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ TicketsBasketViewModel(userPreferencesRepository) })
