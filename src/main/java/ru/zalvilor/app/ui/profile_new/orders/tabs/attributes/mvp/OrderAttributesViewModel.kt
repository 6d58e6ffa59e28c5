/*
 * Loads the signed-in user's orders and publishes them through uiState as Loading, Success or
 * Error. getOrders reads the token and the user's email from preferences, calls the shop
 * repository, and writes the result into the shared view state. Each call first goes back to
 * Loading.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class OrderAttributesViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))

    /**
     * The state starts as Loading, so observers show progress before getOrders has ever run.
     */
    private val _uiState = MutableStateFlow(OrderAttributesViewState(ordersAttributes = DataState.Loading()))
    val uiState: StateFlow<OrderAttributesViewState> = _uiState

    fun getOrders() {
        viewModelScope.launch {
            _uiState.update { it.copy(ordersAttributes = DataState.Loading()) }
            val orders = try {
                // first() suspends until each preference flow emits, then uses only that one
                // value.
                shopRepository.getOrders(userPreferencesRepository.token.first(), userPreferencesRepository.userInfo.first().email)
            } catch (e: IOException) {
                _uiState.update { it.copy(ordersAttributes = DataState.Error("")) }
                return@launch
            }

            // Any unsuccessful HTTP response becomes Error with an empty message.
            if (orders.isSuccessful) {
                _uiState.update { it.copy(ordersAttributes = DataState.Success(orders.body()!!)) }
            } else {
                _uiState.update { it.copy(ordersAttributes = DataState.Error("")) }
            }
        }
    }
}
