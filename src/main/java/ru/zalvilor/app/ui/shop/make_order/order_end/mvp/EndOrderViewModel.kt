/*
 * Loads one order by id and exposes the outcome as a StateFlow of DataState: each getOrderById
 * call sets Loading, fetches through the repository on the ViewModel's coroutine scope, and ends
 * in Success with the response body or in Error.
 */
package ru.zalvilor.app.ui.shop.make_order.order_end.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class EndOrderViewModel : ViewModel() {
    private val _orderState = MutableStateFlow<DataState<OrderWrapper>>(DataState.Default())

    val orderState: StateFlow<DataState<OrderWrapper>> = _orderState

    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))

    fun getOrderById(id: Int) {
        _orderState.value = DataState.Loading()
        viewModelScope.launch {
            val orderResponse = try {
                shopRepository.getOrderById(id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A thrown exception becomes Error with its message, or an empty string when the
                // message is null; return@launch skips the response handling below.
                _orderState.value = DataState.Error(e.message ?: "")
                return@launch
            }

            if (orderResponse.isSuccessful) {
                _orderState.value = DataState.Success(orderResponse.body()!!)
            } else {
                // A non-successful HTTP response carries no message, only the Error state.
                _orderState.value = DataState.Error("")
            }
        }
    }
}
