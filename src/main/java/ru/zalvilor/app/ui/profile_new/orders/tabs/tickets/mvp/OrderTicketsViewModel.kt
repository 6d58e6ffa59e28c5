/*
 * Backs the order-tickets screen with one StateFlow of view state and a buffered channel of
 * one-shot effects. The state holds two separate load results: the ticket lists and the unpaid
 * tickets. Both start as Loading, and each load method updates only its own result. Rejecting or
 * paying for an unpaid order never changes the state; a successful response sends an effect
 * instead. Every request reads the token and session id from preferences at the moment it is sent.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.TicketsRemoteDataSource
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.domain.ticket.PaymentForTheOrder
import ru.zalvilor.app.repository.TicketsRepository
import ru.zalvilor.app.repository.TicketsWidgetRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class OrderTicketsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Both repositories are built here over fixed services from ApiFactoryBuilder, so every
     * instance of this view model talks to the same endpoints.
     */
    private val ticketsRepository = TicketsRepository(
        TicketsRemoteDataSource(
            ApiFactoryBuilder.serviceTicketsProxyProd
        )
    )
    private val ticketsWidgetRepositoryProxy = TicketsWidgetRepository(
        TicketsWidgetRemoteDataSource(
            ApiFactoryBuilder.serviceWidgetTicketsProxy
        )
    )

    /**
     * Each update copies the current state and replaces one field, so a tickets load and an
     * unpaid-tickets load never overwrite each other's result.
     */
    private val _uiState =
        MutableStateFlow(
            OrderTicketsViewState(
                loadTickets = DataState.Loading(), loadUnpaidTickets = DataState.Loading()
            )
        )
    val uiState: StateFlow<OrderTicketsViewState> = _uiState

    /**
     * With a BUFFERED channel, send can finish before the screen collects. receiveAsFlow hands
     * each effect to only one collector, so an effect is never replayed.
     */
    private val effectChannel = Channel<EffectOrderTickets>(Channel.BUFFERED)
    val effectFlowOrderTickets = effectChannel.receiveAsFlow()


    fun loadData() {
        viewModelScope.launch {
            try {
                // If either async request fails, coroutineScope cancels the other one. The
                // exception then reaches the catch below instead of leaving one result missing.
                coroutineScope {
                // Создание отложенных задач (Deferred)
                val deferredEvents = async {
                    ticketsRepository.getEvents(
                        "Token ${
                            userPreferencesRepository.token.first()
                        }"
                    )
                }
                // This request runs at the same time as the events request. Each one reads the
                // token on its own.
                val deferredSeasonTicketsAll = async {
                    ticketsRepository.getSeasonTicketsAll(
                        "Token ${
                            userPreferencesRepository.token.first()
                        }"
                    )
                }


                // Получение конфигурации
                val conf = userPreferencesRepository.getConfigurationsStrings.first()

                // Вычисление результатов (Deferred)
                val resultLoadSeasonTicketsAll = deferredSeasonTicketsAll.await()
                // Both results must arrive before the state changes. The screen therefore goes
                // straight from Loading to a Success that holds both lists together with the
                // refund rules from the stored configuration.
                val resultLoadEvents = deferredEvents.await()

                // Обновление состояния на UI
                _uiState.update {
                    // body()!! throws when a response has no body. The catch below turns that into
                    // the same Error as a network failure.
                    it.copy(
                        loadTickets = DataState.Success(
                            TicketsData(
                                listSeasonTickets = resultLoadSeasonTicketsAll.body()!!,
                                listEventTickets = resultLoadEvents.body()!!,
                                ticket_refund_rules = conf.ticket_refund_rules
                            )
                        )
                    )
                }
                }
            } catch (e: Exception) {
                // Any failure here leaves an Error with an empty message, whether it comes from a
                // request, a missing body or the configuration read. This replaces whatever
                // tickets result was there before.
                _uiState.update {
                    it.copy(loadTickets = DataState.Error(""))
                }
            }
        }
    }

    fun getUnpaidTickets() {
        viewModelScope.launch {
            Log.i("tag", "getUnpaidTickets Cook")
            try {
            // The token goes into the first argument, and the session id is placed in a
            // cookie-style string.
            val response = ticketsWidgetRepositoryProxy.getUnpaidTickets(
                "Token ${userPreferencesRepository.token.first()}",
                "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True"
            )
            // A non-2xx code and a thrown exception both end in the same empty Error, so the
            // screen cannot tell them apart.
            if (response.isSuccessful) {
                _uiState.update {
                    it.copy(
                        loadUnpaidTickets = DataState.Success(
                            UnpaidTicketsData(
                                unpaidTickets = response.body()!!
                            )
                        )
                    )
                }
            } else {
                Log.i("tag", "getUnpaidTickets Error ${response.code()}")
                _uiState.update {
                    it.copy(loadUnpaidTickets = DataState.Error(""))
                }
            }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(loadUnpaidTickets = DataState.Error(""))
                }
            }
        }
    }

    /**
     * On success the order id is sent as an UpdateOrderTickets effect. Failures are only logged,
     * so the screen gets no signal for them.
     */
    fun rejectOrderUnpaid(
        orderId: Int
    ) {
        viewModelScope.launch {
            try {
            val response = ticketsWidgetRepositoryProxy.rejectOrderUnpaid(
                "Token ${userPreferencesRepository.token.first()}",
                "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True" ,
                orderId
            )
            if (response.isSuccessful) {
                Log.i("tag", "rejectOrderUnpaid isSuccessful" + "${response.code()}")
                effectChannel.send(
                    EffectOrderTickets.UpdateOrderTickets(orderId)
                )
            } else {
                Log.i("tag", "rejectOrderUnpaid Error ${response.code()}")
            }
            } catch (e: Exception) {
                Log.i("tag", "rejectOrderUnpaid Error ${e.message}")
            }
        }
    }

    fun paymentForTheOrder(
        orderId: Int
    ){
        viewModelScope.launch {
            try {
            // The session id is read twice: once for the cookie string and once for the
            // PaymentForTheOrder request body.
            val response = ticketsWidgetRepositoryProxy.paymentForTheOrder(
                "Token ${userPreferencesRepository.token.first()}",
                "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                orderId,
                PaymentForTheOrder(userPreferencesRepository.appSessionId.first())
            )
            if (response.isSuccessful) {
                Log.i("tag", "writeBonusesAvanCard  " + "${response.body()}")
                // The response body is forwarded as the effect. A null body throws here, and the
                // catch below only logs it.
                effectChannel.send(EffectOrderTickets.PaymentForTheOrder(response.body()!!))
            } else {
                Log.i("tag", "writeBonusesAvanCard Errror " + "${response.code()}")
            }
            } catch (e: Exception) {
                Log.i("tag", "writeBonusesAvanCard Errror " + "${e.message}")
            }
        }
    }

}
