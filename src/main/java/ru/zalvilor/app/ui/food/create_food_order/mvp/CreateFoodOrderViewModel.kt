/*
 * Keeps the order-creation screen's state in one StateFlow. From construction on, the pick-up
 * point is streamed in from user preferences. Order info starts as Loading and is filled once
 * getData fetches it through a token-refreshing call. Each writer goes through update and copies
 * only its own field.
 */
package ru.zalvilor.app.ui.food.create_food_order.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.food.FoodCartInfo
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.OrderItem
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class CreateFoodOrderViewModel(private val userPreferencesRepository: UserPreferencesRepository) :
    ViewModel() {

    /**
     * Both repositories are built here over the API factory's services; only the preferences
     * repository comes in from the factory.
     */
    private val foodRepository = FoodRepository(FoodRemoteDataSource(ApiFactoryBuilder.getServiceFood()))
    private val profileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.getServiceMy()))

    /**
     * pickUpPointInfo stays null until the preferences flow first emits.
     */
    private val _uiState = MutableStateFlow(
        CreateFoodOrderViewState(orderInfo = DataState.Loading(), pickUpPointInfo = null)
    )

    init {
        viewModelScope.launch {
            // collect keeps running for the ViewModel's lifetime, so every later change to the
            // stored pick-up point reaches the state.
            userPreferencesRepository.getFoodPickUpPointInfo().collect {
                _uiState.update { current ->
                    current.copy(pickUpPointInfo = it)
                }
            }

        }
    }

    val uiState: StateFlow<CreateFoodOrderViewState> = _uiState

    fun getData(orderId:Int){
        // getOrderInfo launches its own coroutine, so this outer launch returns at once. Calling
        // getData twice sends two requests, and whichever response arrives last sets the state.
        viewModelScope.launch {
            getOrderInfo(orderId)
        }
    }


    private fun getOrderInfo(orderId:Int){
        viewModelScope.launch {
            // The lambda gets an access token and requests this order's info. invoke's result is
            // then assumed non-null.
            val result = RefreshTokenUseCase(
                userPreferencesRepository = userPreferencesRepository,
                profileRepository = profileRepository
            ) { accessToken ->
                foodRepository.getOrderInfoById(accessToken,orderId)
            }.invoke()
            if(result!!.isSuccessful){
                val body = result.body()!!
                _uiState.update { current ->
                    current.copy(orderInfo = DataState.Success(body))
                }
            }else{
                // Every unsuccessful response becomes an error with an empty message, so the
                // server's reason is not carried on.
                _uiState.update { current ->
                    current.copy(orderInfo = DataState.Error(""))
                }
            }
        }
    }

    /**
     * Copies each order line into a cart item, keeping amount and price, and gives every item the
     * same cashstation. An empty list yields an empty list.
     */
    fun orderItemToFoodCartItem(list: List<OrderItem>,cashstation:Int): List<FoodCartItem> =
        mutableListOf<FoodCartItem>().apply {
            list.forEach{orderItem ->
                add(FoodCartItem(
                    menu_item = FoodCartInfo(
                        id = orderItem.menu_item.id,
                        ident = orderItem.menu_item.ident,
                        name = orderItem.menu_item.name,
                        image = orderItem.menu_item.image),
                    cash_station = cashstation,
                    amount = orderItem.amount,
                    price = orderItem.price
                ))
            }
        }
}

class CreateFoodOrderViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ CreateFoodOrderViewModel(userPreferencesRepository) })
