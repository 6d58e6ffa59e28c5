/*
 * Keeps one state flow for the order-created screen, which starts as Loading with no pick-up
 * point. A collector started at construction copies each pick-up point from user preferences into
 * the state. getOrderInfo fetches an order through RefreshTokenUseCase and sets Success or Error.
 * Both paths change the state through updateAndGet and copy only their own field, so neither
 * overwrites the other's field.
 */
package ru.zalvilor.app.ui.food.order_created.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class OrderCreatedViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Internal, so other code in the same module can reach this repository.
     */
    internal val foodRepository: FoodRepository = FoodRepository(FoodRemoteDataSource(ApiFactoryBuilder.serviceFood))
    private val profileRepository: ProfileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))
    private val _uiState: MutableStateFlow<OrderCreatedFoodViewState> = MutableStateFlow(
        OrderCreatedFoodViewState(
            orderInfo = DataState.Loading(),
            pickUpPointInfo = null
        )
    )
    val uiState: StateFlow<OrderCreatedFoodViewState> = _uiState


    /**
     * The collection runs until viewModelScope is cancelled when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            userPreferencesRepository.getFoodPickUpPointInfo().collect { pickUpPointInfo ->
                _uiState.updateAndGet {  currentState ->
                    currentState.copy(pickUpPointInfo = pickUpPointInfo)
                }
            }
        }
    }

    /**
     * Each call launches a new request and does not reset the state to Loading, so a repeat call
     * keeps showing the old result until the new one arrives.
     */
    fun getOrderInfo(orderId: Int) {
        viewModelScope.launch {
            // The request is passed as a lambda to RefreshTokenUseCase. If invoke() yields null,
            // orderInfo becomes Error.
            val response = RefreshTokenUseCase(
                userPreferencesRepository,
                profileRepository,
                { accessToken ->
                    foodRepository.getOrderInfoById(
                        accessToken,
                        orderId
                    )
                }
            ).invoke()
            // Success needs a non-null response that reports isSuccessful, and the body is then
            // asserted non-null, which throws inside the coroutine if it is absent.
            if (response != null && response.isSuccessful) {
                _uiState.updateAndGet { currentState ->
                    currentState.copy(orderInfo = DataState.Success(response.body()!!))
                }
            } else {
                // Unsuccessful statuses also end up here, and the error message is left empty.
                _uiState.updateAndGet { currentState ->
                    currentState.copy(orderInfo = DataState.Error(""))
                }
            }
        }
    }
}

/**
 * Passes a lambda, so the factory builds each OrderCreatedViewModel with the given preferences
 * repository.
 */
class OrderCreatedViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ OrderCreatedViewModel(userPreferencesRepository) })
