/*
 * Drives the food menu screen: a StateFlow of FoodViewState carries the load state, the catalog
 * and the user's preference values. Collectors started at construction copy authorization, user
 * info and the cash station id into that state. getData picks a path: signed-in users get the menu
 * and cart fetched together and merged into cart amounts per item, while guests get the menu
 * alone. Cart edits send one item change through RefreshTokenUseCase and merge the returned cart
 * into the stored oldListMenu, so a menu load must come before them.
 */
package ru.zalvilor.app.ui.food.main_food.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.exoplayer2.util.Log

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodMenuStId
import ru.zalvilor.app.domain.food.UpdateFoodCartItem
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class FoodViewModel(private val userPreferencesRepository: UserPreferencesRepository): ViewModel() {
    /**
     * Both repositories are built here from ApiFactoryBuilder services rather than injected, so
     * only the preferences repository comes from the factory.
     */
    private val foodRepository = FoodRepository(FoodRemoteDataSource(ApiFactoryBuilder.serviceFood))
    private val profileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))
    /**
     * Catalog from the last menu load, with the cart or by the guest path; cart updates and
     * deletions merge their responses into these same item objects.
     */
    var oldListMenu: List<FoodMenuStId> = emptyList()

    /**
     * Starts in Loading and unauthorized, with -1 and an empty email as placeholders until the
     * collectors in init deliver the stored values.
     */
    private val _uiState = MutableStateFlow(
        FoodViewState(
            dataState = DataState.Loading(),
            isAuthorized = false, userId = -1, email = "", cashStationId = -1
        )
    )
    val uiState: StateFlow<FoodViewState> = _uiState


    /**
     * Each collector runs in viewModelScope until the ViewModel is cleared; until the
     * authorization flow has emitted, isAuthorized stays false, so an early getData takes the
     * guest path.
     */
    init {
        viewModelScope.launch {
            userPreferencesRepository.isAuthorized().collect {
                _uiState.update { state -> state.copy(isAuthorized = it) }
            }
        }
        viewModelScope.launch {
            userPreferencesRepository.getUserInfo().collect {
                _uiState.update { state ->
                    state.copy(
                        userId = it.userId,
                        email = it.email
                    )}
            }
        }
        viewModelScope.launch {
            userPreferencesRepository.getFoodCashStationId().collect {
                _uiState.update { state -> state.copy(cashStationId = it) }
            }
        }
    }

    /**
     * Decides by the current state snapshot, not by reading preferences again, so its choice
     * depends on what the init collectors have delivered so far.
     */
    fun getData() {
        viewModelScope.launch {
            if (uiState.value.isAuthorized) {
                getCatalogWithCart()
            } else {
                getFoodStationIdMenu()
            }
        }

    }

    /**
     * Reads the station id once from the flow's first value; any exception from the request
     * becomes a null result and then an Error state with an empty message.
     */
    suspend fun getFoodStationIdMenu() {
        val menuStId = try {
            foodRepository.getMenuByStationId(userPreferencesRepository.getFoodCashStationId().first())
        } catch (e: Exception) {
            Log.d("FoodViewModel", e.message.toString())
            null
        }
        if (menuStId != null) {
            oldListMenu = menuStId.menu
            _uiState.update { it.copy(dataState = DataState.Success(menuStId.menu)) }
        } else {
            _uiState.update { it.copy(dataState = DataState.Error("")) }
        }
    }

    /**
     * Starts its own coroutine, so getData's launch returns at once; both requests run in parallel
     * via async.
     */
    private fun getCatalogWithCart() {
        viewModelScope.launch {
            try {
                // The cart request goes through RefreshTokenUseCase, which supplies the access
                // token to the lambda.
                val cartDeferred = async {
                    RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                            accessToken -> foodRepository.getCart(
                        accessToken,
                        userPreferencesRepository.getFoodCashStationId().first()
                    ) }.invoke()
                }

                val menuDeferred = async {
                    foodRepository.getMenuByStationId(userPreferencesRepository.getFoodCashStationId().first())
                }

                // The menu is awaited first; a failure in either request, or a null cart response
                // or body hitting the non-null assertions, lands in the catch and sets Error.
                val menu = menuDeferred.await()

                // Stored before the cart is awaited, so if the cart fails, oldListMenu still holds
                // the plain menu while the state shows Error.
                oldListMenu = menu.menu
                // Only cart items of the currently selected cash station are merged into the menu
                _uiState.update {
                    it.copy(
                        dataState = DataState.Success(
                            getCatalogWithCartLogic(cartDeferred.await()!!.body()!!
                                .filter { item ->
                                    item.cash_station == userPreferencesRepository.getFoodCashStationId().first()
                                },
                                menu.menu)
                        )
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(dataState = DataState.Error("")) }
                Log.d("FoodViewModel", e.message.toString())
            }
        }
    }

    fun updateCartItems(menuItemId: Int, amount: Int) {
        viewModelScope.launch {
            // The non-null assertion turns a null result from the token use case into an
            // exception, handled like a failed request.
            val response = try { RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                    accessToken -> foodRepository.updateCartItems(
                token = accessToken,
                listOf(
                    UpdateFoodCartItem(
                        cash_station = userPreferencesRepository.getFoodCashStationId().first(),
                        menu_item = menuItemId,
                        amount = amount
                    )
                )
            ) }.invoke()!!
            } catch (e: Exception) {
                _uiState.update { it.copy(dataState = DataState.Error("")) }
                Log.d("FoodViewModel", e.message.toString())
                return@launch
            }
                // An HTTP response outside the success range also becomes an Error state, without
                // touching oldListMenu.
                if (!response.isSuccessful) {
                    _uiState.update { it.copy(dataState = DataState.Error("")) }
                    return@launch
                }

            // The merge below mutates and returns the same oldListMenu list, and StateFlow drops
            // an update equal to its current value; setting Default first keeps the Success from
            // being compared with an equal Success.
            _uiState.update { it.copy(dataState = DataState.Default()) }

            _uiState.update {
                it.copy(
                    dataState = DataState.Success(
                        getCatalogWithCartLogic(response.body()!!
                            .filter { item ->
                                item.cash_station == userPreferencesRepository.getFoodCashStationId().first()
                            },
                            oldListMenu)
                    ).copy()
                )
            }
        }
    }

    /**
     * Mirrors updateCartItems with the delete request: the server's returned cart, filtered to the
     * current station, is merged into oldListMenu.
     */
    fun deleteCartItems(menuItemId: Int, amount: Int) {
        viewModelScope.launch {
            val response = try { RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                    accessToken -> foodRepository.deleteCartItems(
                accessToken,
                listOf(
                    UpdateFoodCartItem(
                        cash_station = userPreferencesRepository.getFoodCashStationId().first(),
                        menu_item = menuItemId,
                        amount = amount
                    )
                )
            ) }.invoke()!!
            } catch (e: Exception) {
                _uiState.update { it.copy(dataState = DataState.Error("")) }
                Log.d("FoodViewModel", e.message.toString())
                return@launch
            }

            if (!response.isSuccessful) {
                _uiState.update { it.copy(dataState = DataState.Error("")) }
                return@launch
            }

            // Same Default step as in updateCartItems, so the Success below does not replace an
            // equal value.
            _uiState.update { it.copy(dataState = DataState.Default()) }

            _uiState.update {
                it.copy(
                    dataState = DataState.Success(
                        getCatalogWithCartLogic(response.body()!!
                            .filter { item ->
                                item.cash_station == userPreferencesRepository.getFoodCashStationId().first()
                            },
                            oldListMenu)
                    )
                )
            }
        }
    }



    // Writes the cart amounts into the catalog items in place and returns the same catalog
    private fun getCatalogWithCartLogic(cart: List<FoodCartItem>, catalog: List<FoodMenuStId>): List<FoodMenuStId> {
         // Every menu item is reset to amount 0, then given the amount of a cart entry whose
         // menu_item id matches; with cart [id 5 amount 2], item 5 gets 2 and item 7 gets 0.
         // Categories with null menu_items are skipped, and cart entries need non-null menu_item
         // and amount.
         val newCatalog = catalog
            .map { category ->
                category.menu_items?.map { menuItem ->
                    menuItem.amount = 0
                    // If several cart entries share an id, the last one in cart order sets the
                    // amount.
                    cart.map { itemCart ->
                        if (itemCart.menu_item!!.id == menuItem.id)
                            menuItem.amount = itemCart.amount!!
                    }
                }
            }
        // The items in the given list were changed in place, so callers receive the same list
        // object they passed in.
        return catalog
    }
}

/**
 * Gives PreferencesViewModelFactory a lambda that builds FoodViewModel with the supplied
 * preferences repository.
 */
class FoodViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ FoodViewModel(userPreferencesRepository) })
