/*
 * Backs the screen for an already created ticket order by loading its seats, applying a promo code
 * or bonus write-off, checking bonuses and starting payment. Each public method launches a
 * coroutine in viewModelScope and reads the session id from userPreferencesRepository at call
 * time. It then calls a repository and reports the outcome in one of two ways. Loaded order data
 * goes into the uiState StateFlow, and every other outcome is sent as a one-shot effect through
 * effectChannel. Loading seats always triggers a bonus check afterwards, and a successful promo
 * code or bonus request is followed by a check before success is reported.
 */
package ru.zalvilor.app.ui.tickets.tickets_created_order.mvvm

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.domain.ticket.BonusesBody
import ru.zalvilor.app.domain.ticket.PaymentForTheOrder
import ru.zalvilor.app.domain.ticket.PromoCodeBody
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.TicketsWidgetRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState

/**
 * Holds no cached session data, since each request calls first() on the preference flows, so a
 * session id changed between calls is used by the next request.
 */
class TicketsCreatedOrderViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Serves every request except payment.
     */
    private val ticketsWidgetRepository = TicketsWidgetRepository(
        TicketsWidgetRemoteDataSource(
            ApiFactoryBuilder.serviceWidgetMpTickets
        )
    )

    /**
     * Wraps a different API service from ticketsWidgetRepository, and only paymentForTheOrder uses
     * it.
     */
    private val ticketsWidgetRepositoryProxy = TicketsWidgetRepository(
        TicketsWidgetRemoteDataSource(
            ApiFactoryBuilder.serviceWidgetTicketsProxy
        )
    )

    private val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy)
    )

    /**
     * Starts as Loading with an empty email, and userEmail is filled in only when getOrderSeats
     * gets a successful response.
     */
    private val _uiState = MutableStateFlow(
        TicketsCreateOrderViewState(
            DataState.Loading(),
            userEmail = ""
        )
    )

    val uiState: StateFlow<TicketsCreateOrderViewState> = _uiState

    /**
     * With a BUFFERED channel, send suspends only once the buffer is full, and receiveAsFlow hands
     * each effect to a single collector, so an effect is consumed once and not replayed to later
     * collectors.
     */
    private val effectChannel = Channel<EffectTicketsCreatedOrder>(Channel.BUFFERED)

    val effectFlowTicketsCreatedOrder: Flow<EffectTicketsCreatedOrder> = effectChannel.receiveAsFlow()

    /**
     * Only IOException is caught; a server error comes back as an unsuccessful Response and
     * reaches the Error branch below.
     */
    fun getOrderSeats(orderId: Int) {
        viewModelScope.launch {
            // The cookie string embeds the stored session id, so an id of abc yields
            // csessionid=abc;user_autheticated=True, and every request in this class builds it the
            // same way.
            val response = try {
                ticketsWidgetRepository.getOrderSeats(
                    sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                    orderId = orderId
                )
            } catch (e: IOException) {
                _uiState.update {
                    it.copy(
                        ticketsCreatedOrderInfo = DataState.Error("")
                    )
                }
                // The bonus check runs on every path, success, server error or IOException, so
                // bonus data can arrive even when the seats failed to load.
                checkBonusesAvanCard(orderId)
                return@launch
            }
            if (response.isSuccessful) {
                val data = response.body()!!
                // The email is read only on success, so the error paths keep whatever email the
                // state already had.
                val userEmail = userPreferencesRepository.userInfo.first().email
                _uiState.update {
                    it.copy(
                        ticketsCreatedOrderInfo = DataState.Success(data),
                        userEmail = userEmail
                    )
                }
                checkBonusesAvanCard(orderId)
                return@launch
            }
            _uiState.update {
                it.copy(
                    ticketsCreatedOrderInfo = DataState.Error("")
                )
            }
            checkBonusesAvanCard(orderId)
        }
    }

    /**
     * Reports success only when both the promo code request and the following bonus check succeed,
     * and any failure along the way sends the same error effect.
     */
    fun usingPromoCode(orderId: Int, promoCode: String) {
        viewModelScope.launch {
            val response = try {
                ticketsWidgetRepository.usingPromoCode(
                    sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                    orderId = orderId,
                    promoCodeBody = PromoCodeBody(promoCode = promoCode)
                )
            } catch (e: IOException) {
                effectChannel.send(
                    EffectTicketsCreatedOrder.Erorr(
                        error = "Произошла ошибка при использовании промокода."
                    )
                )
                return@launch
            }
            if (response.isSuccessful) {
                Log.i("tag", "usingPromoCode  ${response.body()}")
                // Only the success flag of this check matters here, and its body is not forwarded,
                // unlike in checkBonusesAvanCard.
                val responseCheckPlusOrder = ticketsWidgetRepository.checkBonusesAvanCard(
                    sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                    orderId = orderId
                )
                if (responseCheckPlusOrder.isSuccessful) {
                    effectChannel.send(
                        EffectTicketsCreatedOrder.UpdateOrderSeats(isPromoCode = true),
                    )
                    return@launch
                }
                effectChannel.send(
                    EffectTicketsCreatedOrder.Erorr(
                        error = "Произошла ошибка при использовании промокода."
                    )
                )
                return@launch
            }
            effectChannel.send(
                EffectTicketsCreatedOrder.Erorr(
                    error = "Произошла ошибка при использовании промокода."
                )
            )
            Log.i("tag", "usingPromoCode Errror ${response.code()}")
            return@launch
        }
    }

    /**
     * Mirrors usingPromoCode, except that the success effect carries isPromoCode = false so
     * collectors can tell the two sources apart. bonusesAmount is passed on as the raw string
     * without parsing.
     */
    fun writeBonusesAvanCard(orderId: Int, bonusesAmount: String) {
        viewModelScope.launch {
            val response = try {
                ticketsWidgetRepository.writeBonusesAvanCard(
                    sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                    orderId = orderId,
                    bonusesBody = BonusesBody(bonusesAmount)
                )
            } catch (e: IOException) {
                effectChannel.send(
                    EffectTicketsCreatedOrder.Erorr(
                        error = "Произошла ошибка при списании бонусов."
                    )
                )
                return@launch
            }
            if (response.isSuccessful) {
                Log.i("tag", "writeBonusesAvanCard  ${response.body()}")
                val responseCheckPlusOrder = ticketsWidgetRepository.checkBonusesAvanCard(
                    sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                    orderId = orderId
                )
                if (responseCheckPlusOrder.isSuccessful) {
                    effectChannel.send(
                        EffectTicketsCreatedOrder.UpdateOrderSeats(isPromoCode = false)
                    )
                    return@launch
                }
                effectChannel.send(
                    EffectTicketsCreatedOrder.Erorr(
                        error = "Произошла ошибка при списании бонусов."
                    )
                )
                return@launch
            }
            effectChannel.send(
                EffectTicketsCreatedOrder.Erorr(
                    error = "Произошла ошибка при списании бонусов."
                )
            )
            return@launch
        }
    }

    /**
     * Launches its own coroutine, so callers do not wait for it. Failures are only logged and
     * change neither uiState nor the effects.
     */
    private fun checkBonusesAvanCard(orderId: Int) {
        viewModelScope.launch {
            val response = try {
                ticketsWidgetRepository.checkBonusesAvanCard(
                    sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                    orderId = orderId
                )
            } catch (e: IOException) {
                Log.i("tag", "checkBonusesAvanCard Error ${e.message}")
                return@launch
            }
            if (response.isSuccessful) {
                Log.i("tag", "checkBonusesAvanCard ${(response.body())}")
                // A successful body is sent on unchanged as the LoyaltyPointsAvanCard effect.
                val data = response.body()!!
                effectChannel.send(
                    EffectTicketsCreatedOrder.LoyaltyPointsAvanCard(
                        bonuses = data
                    )
                )
                return@launch
            }
            Log.i("tag", "checkBonusesAvanCard Error ${response.errorBody()}")
            return@launch
        }
    }

    /**
     * Goes through the proxy repository and is the only request that also sends a Token header.
     * The same stored session id is used both in the cookie and as clientId in the request body.
     */
    fun paymentForTheOrder(orderId: Int) {
        viewModelScope.launch {
            val response = try {
                ticketsWidgetRepositoryProxy.paymentForTheOrder(
                    token = "Token ${userPreferencesRepository.token.first()}",
                    sessionId = "csessionid=${userPreferencesRepository.appSessionId.first()};user_autheticated=True",
                    orderId = orderId,
                    order = PaymentForTheOrder(
                        clientId = userPreferencesRepository.appSessionId.first()
                    )
                )
            } catch (e: IOException) {
                effectChannel.send(
                    EffectTicketsCreatedOrder.Erorr(
                        error = "Произошла ошибка при оплате заказа."
                    )
                )
                return@launch
            }
            if (response.isSuccessful) {
                Log.i("tag", "writeBonusesAvanCard  ${(response.body())}")
                // The payment response body is passed to collectors as the PaymentForTheOrder
                // effect and is not stored in uiState.
                val data = response.body()!!
                effectChannel.send(
                    EffectTicketsCreatedOrder.PaymentForTheOrder(
                        response = data
                    )
                )
                return@launch
            }
            // A failed payment is logged and reported to collectors as an error effect.
            Log.i("tag", "writeBonusesAvanCard Errror ${(response.code())}")
            effectChannel.send(
                EffectTicketsCreatedOrder.Erorr(
                    error = "Произошла ошибка при оплате заказа."
                )
            )
            return@launch
        }
    }
}

/**
 * Hands PreferencesViewModelFactory a lambda, so each TicketsCreatedOrderViewModel it creates
 * receives this userPreferencesRepository.
 */
class TicketsCreatedOrderViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ TicketsCreatedOrderViewModel(userPreferencesRepository) })
