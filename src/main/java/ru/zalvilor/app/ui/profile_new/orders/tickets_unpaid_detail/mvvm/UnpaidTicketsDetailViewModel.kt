/*
 * Sends reject and pay requests for an unpaid order and reports each success as a one-time effect.
 * Both methods read the stored token and session id, build the Token header and cookie from them,
 * call the tickets repository, and on a successful response push an effect into a buffered channel
 * that the screen reads as a flow. An IOException ends the coroutine with nothing sent, and an
 * unsuccessful response also sends nothing.
 */
package ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.first

import java.io.IOException

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.domain.ticket.PaymentForTheOrder
import ru.zalvilor.app.repository.TicketsWidgetRepository
import ru.zalvilor.app.repository.UserPreferencesRepository

class UnpaidTicketsDetailViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val ticketsWidgetRepositoryProxy =
        TicketsWidgetRepository(TicketsWidgetRemoteDataSource(ApiFactoryBuilder.serviceWidgetTicketsProxy))
    /**
     * The buffered channel keeps effects until they are collected, and receiveAsFlow gives each
     * effect to only one collector.
     */
    private val effectChannel = Channel<EffectUnpaidTicketsDetail>(Channel.BUFFERED)
    val effectFlowUnpaidTicketsDetail = effectChannel.receiveAsFlow()

    fun rejectOrderUnpaid(orderId: Int) {
        viewModelScope.launch {
            val headerTokenValue =
                "Token " + userPreferencesRepository.getToken().first()
            val headerCookieValue =
                "csessionid=${userPreferencesRepository.getAppSessionId().first()};user_autheticated=True"
            val response = try {
                ticketsWidgetRepositoryProxy.rejectOrderUnpaid(
                    headerTokenValue,
                    headerCookieValue,
                    orderId
                )
            } catch (e: IOException) {
                // Returning here ends only this launch, so the screen gets no effect for a network
                // failure.
                return@launch
            }
            if (response.isSuccessful) {
                // The effect carries the same orderId that was passed in, so the collector can
                // tell which order was rejected.
                effectChannel.send(EffectUnpaidTicketsDetail.RejectOrderUnpaid(orderId))
            }
        }
    }

    fun paymentForTheOrder(orderId: Int) {
        viewModelScope.launch {
            val headerTokenValue =
                "Token " + userPreferencesRepository.getToken().first()
            val headerCookieValue =
                "csessionid=${userPreferencesRepository.getAppSessionId().first()};user_autheticated=True"
            val response = try {
                ticketsWidgetRepositoryProxy.paymentForTheOrder(
                    headerTokenValue,
                    headerCookieValue,
                    orderId,
                    PaymentForTheOrder(
                        userPreferencesRepository.getAppSessionId().first()
                    )
                )
            } catch (e: IOException) {
                return@launch
            }
            if (response.isSuccessful) {
                effectChannel.send(EffectUnpaidTicketsDetail.PaymentForTheOrder(response.body()!!))
            }
        }
    }
}
