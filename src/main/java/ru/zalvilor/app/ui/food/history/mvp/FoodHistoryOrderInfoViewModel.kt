/*
 * Holds the state of one food-history order screen and loads that order when asked. The state
 * starts as Loading, with cashStationId -1 and no user info. Two coroutines started in init copy
 * each emitted cash station id and user info into it, and getOrder later sets the order field to
 * Success or Error. Every writer goes through update with copy on one MutableStateFlow, so each
 * changes only its own field and keeps the others.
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

class FoodHistoryOrderInfoViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val foodRepository = FoodRepository(FoodRemoteDataSource(ApiFactoryBuilder.serviceFood))
    private val profileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    /**
     * The -1 and the null stay in place until the preference flows first emit.
     */
    private val _uiState = MutableStateFlow(FoodHistoryOrderInfoViewState(
        order = DataState.Loading(),
        cashStationId = -1,
        userInfo = null
    ))

    /**
     * Typed as read-only StateFlow, so callers only observe it.
     */
    val uiState: StateFlow<FoodHistoryOrderInfoViewState> = _uiState

    init {
        viewModelScope.launch {
            userPreferencesRepository.foodCashStationId.collect { id ->
                _uiState.update { it.copy(cashStationId = id) }
            }
        }

        viewModelScope.launch {
            userPreferencesRepository.userInfo.collect { userInfo ->
                _uiState.update { it.copy(userInfo = userInfo) }
            }
        }
    }

    /**
     * The JvmName renames this method on the JVM so it does not clash with the getUiState getter
     * that Kotlin generates for the uiState property.
     */
    @JvmName("uiStateFlow") fun getUiState() = uiState

    fun getOrder(
        orderId: Int
    ) {
        viewModelScope.launch {

            // The request is passed as a lambda that takes a token string, and invoke returns the
            // response that the lambda produced.
            val orderResponse = RefreshTokenUseCase(
                userPreferencesRepository = userPreferencesRepository,
                profileRepository = profileRepository,
                { token: String ->
                    foodRepository.getOrderInfoHistory(
                        token = token,
                        orderId = orderId
                    )
                }
            ).invoke()

            // A Retrofit response counts as successful for status 200–299; for example, 404 falls
            // to the else branch and becomes Error.
            if (orderResponse!!.isSuccessful) {
                val order = orderResponse.body()!!

                _uiState.update {
                    it.copy(order = DataState.Success(order))
                }
            } else {
                _uiState.update {
                    it.copy(order = DataState.Error(""))
                }
            }
        }
    }

}

/**
 * Passes a lambda that builds the view model with the given preferences repository.
 */
class FoodHistoryOrderInfoViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ FoodHistoryOrderInfoViewModel(userPreferencesRepository) })
