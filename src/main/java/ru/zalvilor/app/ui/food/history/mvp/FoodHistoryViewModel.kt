/*
 * Keeps the food order history screen state in one StateFlow that pairs the order list load state
 * with the stored cash station id. Creation starts copying every preference emission into that
 * state. Each getHistoryOrderList call sets Loading, fetches orders through RefreshTokenUseCase,
 * then publishes Success or Error. Both writers use update with copy, so each changes only its own
 * field.
 */
package ru.zalvilor.app.ui.food.history.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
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

class FoodHistoryViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {
    private val foodRepository = FoodRepository(
        FoodRemoteDataSource(ApiFactoryBuilder.serviceFood))
    private val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    /**
     * Starts with the list loading and the cash station id at -1 until the preferences flow first
     * emits.
     */
    private val _uiState = MutableStateFlow(FoodHistoryViewState(
        DataState.Loading(), -1
    ))
    val uiState: StateFlow<FoodHistoryViewState> = _uiState

    init {
        viewModelScope.launch {
            userPreferencesRepository.foodCashStationId.collect { value ->
                _uiState.update {
                    it.copy(cashStationId = value)
                }
            }
        }
    }

    fun getHistoryOrderList() {
        // Each call launches its own coroutine, so overlapping calls publish their results in
        // completion order.
        viewModelScope.launch {
            _uiState.update {
                it.copy(orderList = DataState.Loading())
            }

            // The lambda takes a token supplied by the use case and requests the order list with
            // it.
            val state = RefreshTokenUseCase(
                userPreferencesRepository,
                profileRepository
            ) { token ->
                foodRepository.getOrderList(token)
            }.invoke()

            // A null result and an unsuccessful response both end in the Error branch.
            if (state?.isSuccessful == true) {
                _uiState.update {
                    it.copy(orderList = DataState.Success(state.body()!!))
                }
            } else {
                _uiState.update {
                    it.copy(orderList = DataState.Error(""))
                }
            }
        }
    }
}

class FoodHistoryViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ FoodHistoryViewModel(userPreferencesRepository) })
