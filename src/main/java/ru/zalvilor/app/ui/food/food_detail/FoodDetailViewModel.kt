/*
 * Holds the food detail screen's state and sends cart changes for one menu item to the server.
 * updateCartItems and deleteCartItems each launch a coroutine that runs a request through
 * RefreshTokenUseCase, which hands the block a token, and the block reads the stored food cash
 * station id. On a successful response, uiState gets the item with its amount taken from the
 * returned cart list. On an unsuccessful one, uiState gets an error state. A null result instead
 * sends an authorization navigation effect through effectChannel, and uiState is left unchanged.
 */
package ru.zalvilor.app.ui.food.food_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodMenuItemStId
import ru.zalvilor.app.domain.food.UpdateFoodCartItem
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class FoodDetailViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Each ViewModel instance builds its own repositories over services from ApiFactoryBuilder
     * rather than receiving them through the factory.
     */
    private val foodRepository = FoodRepository(
        foodRemoteDataSource = FoodRemoteDataSource(
            apiService = ApiFactoryBuilder.getServiceFood()
        )
    )

    private val profileRepository = ProfileRepository(
        profileRemoteDataSource = ProfileRemoteDataSource(
            apiService = ApiFactoryBuilder.getServiceMy()
        )
    )

    /**
     * Starts in Loading; only the two cart calls below move it to Success or Error.
     */
    private val _uiState = MutableStateFlow(
        FoodDetailViewState(item = DataState.Loading())
    )
    val uiState: StateFlow<FoodDetailViewState> = _uiState

    /**
     * BUFFERED lets send queue effects while no one collects yet, and receiveAsFlow delivers each
     * effect to a single collector rather than to all of them.
     */
    private val effectChannel = Channel<FoodDetailEffect>(Channel.BUFFERED)
    val effectFlow: Flow<FoodDetailEffect> = effectChannel.receiveAsFlow()

    fun updateCartItems(
        item: FoodMenuItemStId,
        amount: Int
    ) {
        // viewModelScope cancels the request if the ViewModel is cleared before it finishes.
        viewModelScope.launch {
            val response = RefreshTokenUseCase(
                userPreferencesRepository = userPreferencesRepository,
                profileRepository = profileRepository
            ) {
                // first() reads the current stored station id once and stops collecting, so each
                // request uses the value at call time.
                val foodCashStationId = userPreferencesRepository.getFoodCashStationId().first()
                foodRepository.updateCartItems(
                    token = it,
                    items = listOf(
                        UpdateFoodCartItem(
                            cash_station = foodCashStationId,
                            menu_item = item.id,
                            amount = amount
                        )
                    )
                )
            }.invoke()

            // A null result from the use case means there is no response to show, so the screen is
            // sent to authorization instead.
            if (response != null) {
                if (response.isSuccessful) {
                    _uiState.update {
                        // The cart list in the response body decides the amount shown for this
                        // item.
                        it.copy(
                            item = DataState.Success(
                                getCatalogWithCartLogic(response.body()!!, item)
                            )
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(item = DataState.Error(""))
                    }
                }
            } else {
                effectChannel.send(FoodDetailEffect.Navigation.ToAuthorization)
            }
        }
    }

    /**
     * Same flow as updateCartItems, but the single UpdateFoodCartItem goes to the repository's
     * delete call.
     */
    fun deleteCartItems(
        item: FoodMenuItemStId,
        amount: Int
    ) {
        viewModelScope.launch {
            val response = RefreshTokenUseCase(
                userPreferencesRepository = userPreferencesRepository,
                profileRepository = profileRepository
            ) {
                val foodCashStationId = userPreferencesRepository.getFoodCashStationId().first()
                foodRepository.deleteCartItems(
                    token = it,
                    items = listOf(
                        UpdateFoodCartItem(
                            cash_station = foodCashStationId,
                            menu_item = item.id,
                            amount = amount
                        )
                    )
                )
            }.invoke()

            if (response != null) {
                if (response.isSuccessful) {
                    _uiState.update {
                        it.copy(
                            item = DataState.Success(
                                getCatalogWithCartLogic(response.body()!!, item)
                            )
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(item = DataState.Error(""))
                    }
                }
            } else {
                effectChannel.send(FoodDetailEffect.Navigation.ToAuthorization)
            }
        }
    }

    /**
     * Finds the cart entry whose menu item id matches currentItem and copies its amount; for
     * example, with a cart of ids 5 (amount 2) and 7, an item with id 5 gets amount 2, and an item
     * with id 9 gets 0.
     */
    fun getCatalogWithCartLogic(
        items: List<FoodCartItem>,
        currentItem: FoodMenuItemStId
    ): FoodMenuItemStId {
        val itemCart = items.firstOrNull { it.menu_item!!.id == currentItem.id }

        return currentItem.copy(
            amount = itemCart?.amount ?: 0
        )
    }

}

/**
 * Passes a lambda so PreferencesViewModelFactory can build the ViewModel with the given
 * repository.
 */
class FoodDetailViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ FoodDetailViewModel(userPreferencesRepository) })
