/*
 * Loads one order's details and sends undo requests for orders, reading the token from user
 * preferences before each request. getOrderById reports through the uiState StateFlow: it resets
 * order to Loading, then sets Success with the response body, or Error on an IOException or a
 * non-success HTTP code. undoOrder never touches uiState and reports only through Notification
 * effects on a buffered channel exposed as effectFlow. Both run in viewModelScope, so their
 * requests are cancelled when the ViewModel is cleared.
 */
package ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import java.io.IOException

import ru.zalvilor.app.common.getErrorBodyAttributesDerail
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.order.UndoOrdersBody
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class AttributesDetailViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))

    /**
     * Starts in Loading, so a collector sees progress before any load has run.
     */
    private val _uiState = MutableStateFlow(AttributesDetailViewState(order = DataState.Loading()))
    val uiState: StateFlow<AttributesDetailViewState> = _uiState

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills, and
     * receiveAsFlow hands each effect to a single collector, so a notification is consumed once
     * rather than replayed like state.
     */
    private val effectChannel = Channel<AttributesDetailEffect>(Channel.BUFFERED)
    val effectFlow = effectChannel.receiveAsFlow()

    fun getOrderById(id: Int) {
        Log.i("tag", "getOrderById $id")

        viewModelScope.launch {
            // The reset runs on every call, so a retry after Error shows Loading again.
            _uiState.update { it.copy(order = DataState.Loading()) }

            // first() reads the current token and stops collecting, so later token changes don't
            // rerun this request.
            val token = userPreferencesRepository.token.first()
            val response = try {
                shopRepository.getDetailOrderById(
                    hawkToken = token,
                    orderId = id
                )
            } catch (e: IOException) {
                Log.i("tag", "onLoadOrderError ${e.message}")
                // The early return skips the response checks below, since no response exists.
                _uiState.update { it.copy(order = DataState.Error("")) }
                return@launch
            }

            if (response.isSuccessful) {
                _uiState.update { it.copy(order = DataState.Success(response.body()!!)) }
            } else {
                _uiState.update {
                    // update may rerun its lambda if the state changes concurrently, so this log
                    // line can repeat.
                    Log.i("tag", "onLoadOrderError ${response.code()}")
                    it.copy(order = DataState.Error(""))

                }
            }
        }
    }

    fun undoOrder(orderId: Int) {
        viewModelScope.launch {
            val token = userPreferencesRepository.token.first()
            // This user id is sent as crm_user_id next to the order id.
            val userId = userPreferencesRepository.userInfo.first().userId
            val response = try {
                shopRepository.undoOrder(
                    hawkToken = token,
                    undoOrderBody = UndoOrdersBody(
                        order_id = orderId,
                        crm_user_id = userId
                    )
                )
            } catch (e: IOException) {
                effectChannel.send(
                    AttributesDetailEffect.Notification(
                        text = "Ошибка при сохранении данных"
                    )
                )
                return@launch
            }

            if (response.isSuccessful) {
                Log.i("tag", "undoOrder isSuccessful ${response.body()}")
                effectChannel.send(
                    AttributesDetailEffect.Notification(
                        text = response.body()!!.response
                    )
                )
            } else {
                // When the parsed error body is non-null, its response text is shown; when it is
                // null, the elvis sends the same fallback message used for network failures.
                response.errorBody()!!.string().getErrorBodyAttributesDerail()?.let {
                    effectChannel.send(
                        AttributesDetailEffect.Notification(
                            text = it.response
                        )
                    )
                }
                    ?: effectChannel.send(
                        AttributesDetailEffect.Notification(
                            text = "Ошибка при сохранении данных"
                        )
                    )
            }
        }
    }

}
