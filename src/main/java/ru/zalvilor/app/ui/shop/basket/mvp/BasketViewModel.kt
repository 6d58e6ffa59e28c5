/*
 * Backs the shop basket screen by loading basket messages, recommended products, basket contents
 * and order info from the shop repository and publishing each through its own StateFlow. Basket
 * and order requests send a PHPSESSID cookie built from the stored shop session id, plus the
 * stored token. When a response's set-cookie header carries a new PHPSESSID, the id is saved to
 * preferences and then sent as a SaveShopSessionId effect. A successful count edit stores that id
 * first and only then reloads the basket and order info, so the reloads start after the new id is
 * written.
 */
package ru.zalvilor.app.ui.shop.basket.mvp

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.UpdateProductBody
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import java.io.IOException

class BasketViewModel(private val userPreferencesRepository: UserPreferencesRepository) : ViewModel() {
    /**
     * Stays false until the preferences flow collected in init emits, and afterwards tracks every
     * emission.
     */
    var isAuthorized = false
    var removeListItemId = mutableListOf<Pair<Int,Int>>()
    /**
     * A new repository is built here over ApiFactoryBuilder.serviceShop for each instance of this
     * ViewModel.
     */
    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))

    /**
     * getBasketMessage and loadPopularProducts each change only their own field through copy, so
     * one load never clears the other's result.
     */
    private val _uiState = MutableStateFlow(BasketViewState(null, emptyList()))
    /**
     * Moves from Default to Loading to Success or Error; Error holds the HTTP code as text, or an
     * empty string when the request threw an IOException.
     */
    private val _basket = MutableStateFlow<DataState<List<BasketItem>>>(DataState.Default())
    val basket: StateFlow<DataState<List<BasketItem>>> = _basket
    private val _infoOnOrder = MutableStateFlow<DataState<OrderResponse>>(DataState.Default())
    val infoOnOrder: StateFlow<DataState<OrderResponse>> = _infoOnOrder

    val uiState: StateFlow<BasketViewState> = _uiState

    /**
     * With a buffered channel, send suspends only once the buffer is full; receiveAsFlow hands
     * each effect to just one collector.
     */
    private val effectChannel = Channel<BasketEffect>(Channel.BUFFERED)
    val effectFlow = effectChannel.receiveAsFlow()


    init {
        // collect does not return while the flow is active, so this coroutine lives as long as
        // viewModelScope.
        viewModelScope.launch {
            userPreferencesRepository.isAuthorized().collect { isAuthorized = it }
        }
    }

    fun getBasketMessage() {
        viewModelScope.launch {
            val response = try {
                shopRepository.getBasketMessage()
            } catch (e: IOException) {
                // An IOException or an unsuccessful response both reset messages to an empty list,
                // so old messages are not left showing.
                _uiState.update { currentUiState ->
                    currentUiState.copy(
                        messages = emptyList()
                    )
                }
                return@launch
            }
            if (response.isSuccessful) {
                Log.i("tag", "getBasketMessage " + response.body() + " ")
                _uiState.update { currentUiState ->
                    currentUiState.copy(
                        messages = response.body()!!
                    )
                }
            } else {
                _uiState.update { currentUiState ->
                    currentUiState.copy(
                        messages = emptyList()
                    )
                }
            }
        }
    }


    fun loadPopularProducts() {
        viewModelScope.launch {
            // The token is read once per call with first(), so a token change takes effect on the
            // next call.
            val token = userPreferencesRepository.getToken().first()
            val response = try {
                shopRepository.getRecommendedProducts(token)
            } catch (e: IOException) {
                _uiState.update { it.copy(popularProducts = null) }
                return@launch
            }
            if (response.isSuccessful) {
                _uiState.update { it.copy(popularProducts = response.body()!!) }
            } else {
                _uiState.update { it.copy(popularProducts = null) }

            }
        }
    }


    fun getBasket() {
        viewModelScope.launch {
            _basket.value = DataState.Loading()
            // For example, a stored id of abc gives the cookie PHPSESSID=abc.
            val sessionId = "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}"
            val token = userPreferencesRepository.getToken()
            val res = try {
                shopRepository.getProductsFromBasket(sessionId, token.first())
            } catch (e: IOException) {
                _basket.value = DataState.Error("")
                return@launch
            }

            if (res.isSuccessful) {

                // saveShopSessionId launches a separate coroutine, so Success can be published
                // before the new id is stored.
                saveShopSessionId(res.headers().get("set-cookie")?.split(";"))
                _basket.value = DataState.Success(res.body()!!)
            } else {
                _basket.value = DataState.Error(res.code().toString())
            }
        }

    }

    fun editProductCount(productId: Int, count: Int,  basketId: Int?) {
        Log.i("tag", "editProductCountBasket prid" + productId + "// count" + count + " // basketId " + basketId)
        viewModelScope.launch {
            val updateProductBodies = listOf(
                UpdateProductBody(
                    productId, count, basketId
                )
            )
            val id = userPreferencesRepository.getShopSessionId().first()
            val sesId = "PHPSESSID=${id}"
            val token = userPreferencesRepository.getToken()
            val response = try {
                shopRepository.editProductCount(
                    updateProductBodies, sesId, token.first()
                )
            } catch (e: IOException) {
                // An IOException here ends the call with no state change, and an unsuccessful
                // response is only logged.
                return@launch
            }
            if (response.isSuccessful) {
                // This is awaited in this coroutine, unlike saveShopSessionId, so the reloads
                // below start only after the id has been written.
                storeShopSessionId(response.headers().get("set-cookie")?.split(";"))
                getBasket()
                // getBasket and getInfoOnOrder launch separate coroutines, so their results may
                // arrive in either order.
                getInfoOnOrder()
            } else {
                Log.i("tag", "response editProductCount Error " + response.code() + " // " + response.message())
            }
        }


    }

    fun getInfoOnOrder() {
        viewModelScope.launch {
            val sessionId = "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}"
            // Empty request: the server only returns the current order info
            val getInfo = MakeOrderRequest(
                "", "", "", 0, 0, null, false, ""
            )
            val token = userPreferencesRepository.getToken()
            val response = try {
                shopRepository.getOrderInfoOrSendOrder(sessionId, getInfo, token.first())
            } catch (e: IOException) {
                _infoOnOrder.value = DataState.Error("")
                return@launch
            }

            Log.i("tag", "getInfoOnOrder")

            if (response.isSuccessful) {
                _infoOnOrder.value = DataState.Success(response.body()!!)
            } else {
                // Network failures and HTTP errors both give Error with an empty message.
                _infoOnOrder.value = DataState.Error("")
            }
        }
    }


    private fun saveShopSessionId(sesId: List<String>?) {
        viewModelScope.launch {
            storeShopSessionId(sesId)
        }
    }

    private suspend fun storeShopSessionId(sesId: List<String>?) {
        // Each segment is split on =, and only segments with exactly two parts are kept;
        // "PHPSESSID=abc; path=/" gives PHPSESSID to abc and " path" to /. Segments keep their
        // leading space, so only an unspaced PHPSESSID key, as in the first segment, is found.
        val cookiesMap = hashMapOf<String, String>()
        sesId?.forEach {
            val splitCookie = it.split("=")
            if (splitCookie.size == 2) {
                cookiesMap[splitCookie[0]] = splitCookie[1]
            }
        }
        // A missing key becomes the text null through toString, which is the marker the next check
        // tests for.
        val newSessionId = cookiesMap["PHPSESSID"].toString()
        logInfo("BASKET NEW SESSION ID")

        if (newSessionId == "null" ) return

        logInfo("BASKET SAVEE SESSION ID")

        // The id is saved to preferences before the effect is sent, so collectors of the effect
        // see an id that is already stored.
        userPreferencesRepository.updateShopSessionId(newSessionId)
        effectChannel.send(BasketEffect.SaveShopSessionId(newSessionId))
    }

}

/** Creates [BasketViewModel] over the given preferences repository. */
class BasketViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ BasketViewModel(userPreferencesRepository) })
