/*
 * Drives a food basket screen: it loads, changes, clears and orders a server-side cart, and
 * publishes the results as FoodBasketViewState through a StateFlow. One-off navigation events go
 * out through a buffered channel instead. Every server call is wrapped in RefreshTokenUseCase,
 * which gets a lambda taking a token and is then invoked; a null or unsuccessful Response turns
 * into DataState.Error(""). Cart lists are filtered down to items whose cash_station equals the
 * stored cash station id, and that id is read again from preferences on each use. createOrder
 * fetches the cart first and posts the order only when that fetch succeeds.
 */
package ru.zalvilor.app.ui.food.food_basket.mvp

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.food.CreateOrderRequest
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodCartItemForOrder
import ru.zalvilor.app.domain.food.Order
import ru.zalvilor.app.domain.food.UpdateFoodCartItem
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

/**
 * Only userPreferencesRepository comes from outside; FoodBasketViewModelFactory below passes it
 * in.
 */
class FoodBasketViewModel(private val userPreferencesRepository: UserPreferencesRepository) :
    ViewModel() {
    /**
     * Both repositories are built here from ApiFactoryBuilder services rather than injected, so
     * tests cannot swap them through the constructor.
     */
    private val foodRepository = FoodRepository(FoodRemoteDataSource(ApiFactoryBuilder.serviceFood))
    private val profileRepository =
        ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    /**
     * A buffered channel holds effects sent while nothing collects them, and receiveAsFlow hands
     * each effect to a single collector, so a navigation event is not replayed after a
     * configuration change.
     */
    private val effectChannel = Channel<Effect>(Channel.BUFFERED)
    val effectFlow: Flow<Effect> = effectChannel.receiveAsFlow()

    /**
     * The cart starts as Loading until getCart or a cart change replaces it, and the order starts
     * as Default until createOrder runs.
     */
    private val _uiState = MutableStateFlow(
        FoodBasketViewState(
            cartState = DataState.Loading(), orderState = DataState.Default()
        )
    )
    val uiState: StateFlow<FoodBasketViewState> = _uiState

    /**
     * Each first() takes one value from the preference flows, so later preference changes do not
     * reach pickUpPointInfo or onSiteDeliveryInfo while this view model lives.
     */
    init {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    pickUpPointInfo = userPreferencesRepository.getFoodPickUpPointInfo().first(),
                    onSiteDeliveryInfo = userPreferencesRepository.getFoodOnSiteDeliveryInfo().first()
                )
            }

        }
    }

    /**
     * Sends a single line for menuItemId with the given amount; the server answers with the whole
     * cart list, which replaces cartState.
     */
    fun updateCartItems(menuItemId: Int, amount: Int) {
        viewModelScope.launch {
            val response: Response<List<FoodCartItem>>? =
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository
                ) { token ->
                    foodRepository.updateCartItems(
                        token, listOf(
                            UpdateFoodCartItem(
                                cash_station = userPreferencesRepository.getFoodCashStationId().first(),
                                menu_item = menuItemId,
                                amount = amount
                            )
                        )
                    )
                }.invoke()

            // cartState is first set to Default so that the following Success differs from the
            // current value. StateFlow drops a value equal to the current one, so without this
            // step an unchanged cart would not be emitted again.
            if (response != null && response.isSuccessful) {
                _uiState.update {
                    it.copy(
                        cartState = DataState.Default()
                    )
                }
                // update is inline, so the suspending first() inside filter is allowed here. It
                // runs once per cart item, and the lambda runs again if the state changed at the
                // same moment.
                _uiState.update {
                    it.copy(
                        cartState =
                        DataState.Success(response.body()!!.filter { item ->
                            item.cash_station == userPreferencesRepository.getFoodCashStationId()
                                .first()
                        }).copy()
                    )
                }
            } else {
                // Both a null result and a non-2xx response end up here, and the error message is
                // always empty.
                _uiState.update {
                    it.copy(
                        cartState = DataState.Error("")
                    )
                }
            }
        }
    }

    /**
     * amount may be null and is passed on unchanged in UpdateFoodCartItem; the result is handled
     * the same way as in updateCartItems.
     */
    fun deleteCartItems(menuItemId: Int, amount: Int?) {
        viewModelScope.launch {
            val response: Response<List<FoodCartItem>>? = RefreshTokenUseCase(
                userPreferencesRepository = userPreferencesRepository,
                profileRepository = profileRepository
            ) { token ->
                foodRepository.deleteCartItems(
                    token, listOf(
                        UpdateFoodCartItem(
                            cash_station = userPreferencesRepository.getFoodCashStationId().first(),
                            menu_item = menuItemId,
                            amount = amount
                        )
                    )
                )
            }.invoke()

            if (response != null && response.isSuccessful) {
                _uiState.update {
                    it.copy(
                        cartState = DataState.Default()
                    )
                }
                _uiState.update {
                    it.copy(
                        cartState =
                        DataState.Success(response.body()!!.filter { item ->
                            item.cash_station == userPreferencesRepository.getFoodCashStationId()
                                .first()
                        })
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        cartState = DataState.Error("")
                    )
                }
            }
        }
    }

    /**
     * The server is asked for the current cash station's cart, and the list is still filtered
     * locally by the same id.
     */
    fun getCart() {
        viewModelScope.launch {
            val cart: Response<List<FoodCartItem>>? = RefreshTokenUseCase(
                userPreferencesRepository = userPreferencesRepository,
                profileRepository = profileRepository
            ) { token ->
                foodRepository.getCart(
                    token, cashStationId = userPreferencesRepository.getFoodCashStationId()
                        .first()
                )
            }.invoke()

            if (cart != null && cart.isSuccessful) {
                _uiState.update {
                    it.copy(
                        cartState =
                        DataState.Success(cart.body()!!.filter { item ->
                            item.cash_station == userPreferencesRepository.getFoodCashStationId()
                                .first()
                        })
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        cartState = DataState.Error("")
                    )
                }
            }
        }
    }

    /**
     * fromOnSitDelivery selects whether the delivery sector, row, seat and phone are added to the
     * order request.
     */
    fun createOrder(fromOnSitDelivery: Boolean) {

        // Both literals are fixed, so this check is false and source is always "Android (Version -
        // 2.28)".
        var version = "googleVersion".contains("huaweiVersion")

        val version_id = " (Version - 2.28)"


        val source = when (version) {
            true -> "Huawei$version_id"
            false -> "Android$version_id"
        }

        viewModelScope.launch {


            // Read once, before the cart fetch, and then used inside the order lambda. toIntOrNull
            // maps a row "12" to 12 and a non-numeric row such as "A" to null.
            val deliveryInfo = userPreferencesRepository.getFoodOnSiteDeliveryInfo().first()

            Log.i(
                "tag", "deliveryInfo =  delivery_sector = ${deliveryInfo.sectorId} ," +
                        "\n                                delivery_row =  ${deliveryInfo.row.toIntOrNull()}," +
                        "\n                                delivery_seat = ${deliveryInfo.place.toIntOrNull()}," +
                        "\n                                delivery_phone = ${deliveryInfo.phoneNumber} /"
            )

            // The cart is fetched again from the server instead of being taken from uiState, so
            // the order is built from the server's current contents.
            val cart: Response<List<FoodCartItem>>? =
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository
                ) { token ->
                    foodRepository.getCart(
                        token = token,
                        cashStationId = userPreferencesRepository.getFoodCashStationId()
                            .first()
                    )
                }.invoke()

            val cartItems = cart?.body()
            // cart?.isSuccessful != true also catches a null cart, because null != true, so the
            // order is attempted only with a successful, non-null body.
            if (cart?.isSuccessful != true || cartItems == null) {
                _uiState.update {
                    it.copy(
                        orderState =
                        DataState.Error("")
                    )
                }
                return@launch
            }

            // A second RefreshTokenUseCase run, so the token is obtained separately from the one
            // used for the cart fetch.
            val order: Response<Order>? =
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository
                ) { token ->

                    val cashStationId =
                        userPreferencesRepository.getFoodCashStationId().first()
                    // Items of other cash stations are removed first, then createOrderItemsList
                    // drops zero-amount lines and maps the rest to menu item ids.
                    val orderItemsRequest =
                        createOrderItemsList(cartItems.filter { item ->
                            item.cash_station == userPreferencesRepository.getFoodCashStationId()
                                .first()
                        })

                    val firebaseToken = userPreferencesRepository.getFirebaseToken().first()
                    // Both branches share cash_station, firebase_token, items and source; only the
                    // on-site branch adds the four delivery fields.
                    val orderRequest = if (fromOnSitDelivery) CreateOrderRequest(
                        cash_station = cashStationId,
                        firebase_token = firebaseToken,
                        items = orderItemsRequest,
                        source = source,
                        delivery_sector = deliveryInfo.sectorId,
                        delivery_row = deliveryInfo.row.toIntOrNull(),
                        delivery_seat = deliveryInfo.place.toIntOrNull(),
                        delivery_phone = deliveryInfo.phoneNumber
                    )
                    else CreateOrderRequest(
                        cash_station = cashStationId,
                        firebase_token = firebaseToken,
                        items = orderItemsRequest,
                        source = source
                    )

                    foodRepository.createOrder(
                        token,
                        createOrderRequest = orderRequest
                    )
                }.invoke()

            // orderState is set before the effect is sent, so a collector reacting to navigation
            // already sees the Success state.
            if (order != null && order.isSuccessful) {
                Log.i("tag", "createOrder " + order.body())
                _uiState.update {
                    it.copy(
                        orderState =
                        DataState.Success(
                            order.body()!!
                        )
                    )
                }
                // The screen gets the new order id and the payment URL, and a null
                // payment_form_url becomes "". send suspends only when the channel buffer is full.
                effectChannel.send(
                    Effect.Navigation.ToFoodCreated(
                        order.body()!!.order.id,
                        payUrl = order.body()!!.payment_form_url ?: ""
                    )
                )
            } else {
                // message() and code() are null-safe here because order itself may be null.
                Log.i(
                    "tag",
                    "createOrderERROR " + order?.message() + "// " + order?.code() + " "
                )
                _uiState.update {
                    it.copy(
                        orderState =
                        DataState.Error("")
                    )
                }
            }
        }
    }

    /**
     * Sends the clear-basket request; uiState is not touched, so the screen keeps the cart it
     * already shows.
     */
    fun cleanBasket() {
        viewModelScope.launch {
            val order: Response<JsonObject>? =
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository
                ) { token ->
                    foodRepository.clearBasket(token)
                }.invoke()
        }
    }


    /**
     * Example: lines with amounts 2, 0 and 1 give two FoodCartItemForOrder entries, carrying
     * amounts 2 and 1 and their menu_item ids.
     */
    private fun createOrderItemsList(foodList: List<FoodCartItem>): List<FoodCartItemForOrder> {
        return foodList.filter {
            it.amount != 0
        }.map {
            FoodCartItemForOrder(menu_item = it.menu_item!!.id, amount = it.amount!!)
        }
    }

}

/**
 * Builds FoodBasketViewModel through PreferencesViewModelFactory, passing in the preferences
 * repository that the view model needs.
 */
class FoodBasketViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ FoodBasketViewModel(userPreferencesRepository) })
