/*
 * Backs the order checkout screen: it holds the form state the screen fills in and turns it into
 * order requests. getDataMakeOrder starts three independent loads: the basket and the recommended
 * products go into uiState, and the order summary goes into orderInfoUiState. The summary is first
 * fetched with an empty request (startRequest). Later calls build the request from the four
 * received-data objects, and a call with save set submits the order. The authorization flag is
 * kept in step with the preferences flow from construction onward.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.Properties
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.make_order_new.adapter.DataEntryMakeOrder
import java.io.IOException

/**
 * The public vars are read only when a request is built, so the screen must set them before
 * calling getInfoOnOrder without startRequest.
 */
class MainMakeOrderViewModel(private val userPreferencesRepository: UserPreferencesRepository) : ViewModel() {

    /**
     * Stays false until the preferences flow first emits; the collector started in init overwrites
     * it on every emission.
     */
    var isAuthorized = false

    var maxWriteBonuses = 0
    var writeLoyalityBonuses = 0
    var pressedGoToPay = false
    var promoCodeApplied = false
    var selectedCity: String? = null
    var selectedAddress: String? = null

    /**
     * Rows are addressed by index 0..2 (receiving method, address, contacts); only the first
     * starts enabled.
     */
    val initializeData = mutableListOf(
        DataEntryMakeOrder(
            title = "Способ получения",
            dataToFillIn = "Выберите способ получения",
            available = true,
            dataIsFilled = false
        ),
        DataEntryMakeOrder(
            title = "Адрес доставки",
            dataToFillIn = "Введите адрес доставки",
            available = false,
            dataIsFilled = false
        ),
        DataEntryMakeOrder(
            title = "Контактные данные",
            dataToFillIn = "Введите контактные данные",
            available = false,
            dataIsFilled = false
        ),
    )

    var selectedDeliveryId: String = ""
    var promoCodeForSending: String = ""

    var methodReceivingReceivedData = MethodReceivingData()
    var pointOfExportReceivedData = PointOfExportData()
    var contactInformationReceivedData = ContactInformationData()
    var deliveryAddressReceivedData = DeliveryAddressData()

    /**
     * Returns row `it` to its blank state: disabled, unfilled and with its prompt text. Only
     * indexes 1 and 2 have a prompt, so index 0 gets an empty string, and an index outside 0..2
     * throws IndexOutOfBoundsException.
     */
    fun reInitializeData(it: Int) {
        initializeData[it].dataToFillIn = when (it) {
            1 -> "Введите адрес доставки"
            2 -> "Введите контактные данные"
            else -> ""
        }
        initializeData[it].available = false
        initializeData[it].dataIsFilled = false
    }

    /**
     * True only when every row has dataIsFilled set; an empty list would also give true.
     */
    fun isTheAllDataFilledIn() = initializeData.all { it.dataIsFilled }

    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.getServiceShop()))

    /**
     * Starts with no recommended products and the basket in its Default state.
     */
    private val _uiState = MutableStateFlow(MainMakeOrderViewState(null, DataState.Default()))
    val uiState: StateFlow<MainMakeOrderViewState> = _uiState

    private val _orderInfoUiState = MutableStateFlow<DataState<OrderResponseWithBonuses>>(DataState.Default())
    val orderInfoUiState: StateFlow<DataState<OrderResponseWithBonuses>> = _orderInfoUiState

    /**
     * Holds the coroutine of the most recent save request only; getInfoOnOrder checks it to drop
     * duplicate saves.
     */
    private var saveOrderJob: Job? = null

    init {
        // collect does not return while the flow is active, so this coroutine lives as long as
        // viewModelScope.
        viewModelScope.launch {
            userPreferencesRepository.isAuthorized()
                .collect {
                isAuthorized = it
            }
        }
    }

    /**
     * The three requests run concurrently with no ordering between them, so either state flow may
     * update first.
     */
    fun getDataMakeOrder() {
        getBasket()
        loadPopularProducts()
        getInfoOnOrder(true)
    }

    private fun getBasket() {
        viewModelScope.launch {
            val response = try {
                // The session id is sent as a cookie-style string "PHPSESSID=<id>"; both values
                // are the first emission of their preferences flows.
                shopRepository.getProductsFromBasket(
                    sessionId = "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}",
                    hawkToken = userPreferencesRepository.getToken().first()
                )
            } catch (e: IOException) {
                // Only IOException is caught here; a network failure becomes an Error with an
                // empty message.
                _uiState.update { state -> state.copy(basketItem = DataState.Error("")) }
                return@launch
            }
            response
                .let {
                if (it.isSuccessful) {
                    _uiState.update { state ->
                        state.copy(
                            basketItem = DataState.Success(it.body()!!)
                        )
                    }
                } else {
                    // The HTTP status is passed on as text, so a 404 reply yields
                    // DataState.Error("404").
                    _uiState.update { state ->
                        state.copy(
                            basketItem = DataState.Error(it.code().toString())
                        )
                    }
                }
            }
        }
    }

    private fun loadPopularProducts() {
        viewModelScope.launch {
            val response = try {
                shopRepository.getRecommendedProducts(userPreferencesRepository.getToken().first())
            } catch (e: IOException) {
                // A failed load and an unsuccessful reply both leave popularProducts null, so the
                // screen cannot tell an error from an empty result.
                _uiState.update { state -> state.copy(popularProducts = null) }
                return@launch
            }
            response
                .let {
                if (it.isSuccessful) {
                    _uiState.update { state ->
                        state.copy(
                            popularProducts = it.body()!!
                        )
                    }
                } else {
                    _uiState.update { state ->
                        state.copy(
                            popularProducts = null
                        )
                    }
                }
            }
        }
    }

    /**
     * startRequest sends the empty request and shows Loading; save asks the server to place the
     * order instead of only recalculating it.
     */
    fun getInfoOnOrder(startRequest: Boolean = false, save: Boolean = false) {
        // A save asked for while an earlier one awaits its reply is not sent, so a second tap on
        // «Оплатить» places no second order.
        if (save && saveOrderJob?.isActive == true) return
        viewModelScope.launch {
            // Loading is emitted only for the start request, so a recalculation keeps the previous
            // summary visible until the reply arrives.
            if (startRequest) {
                _orderInfoUiState.value = DataState.Loading()
            }

            val response = try {
                shopRepository.getOrderInfoOrSendOrder(
                    sessionId = "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}",
                    orderRequest = getMakeOrderRequest(
                        startRequest = startRequest,
                        save = save,
                        userPreferencesRepository.getFirebaseToken().first()
                    ),
                    hawkToken = userPreferencesRepository.getToken().first(),
                )
            } catch (e: IOException) {
                _orderInfoUiState.value = DataState.Error("Произошла ошибка при загрузке информации о заказе.")
                return@launch
            }
            response.also {
                // The logged request is built a second time, which reads the Firebase token from
                // preferences again.
                logInfo("getMakeOrderRequest() ${getMakeOrderRequest(startRequest = startRequest,
                    save = save,
                    userPreferencesRepository.getFirebaseToken().first())}")
                if (it.isSuccessful) {
                    // The bonus count and promo code are read when the reply arrives, not when the
                    // request was sent, so a change made in between is paired with the older
                    // response.
                    _orderInfoUiState.value = DataState.Success(
                        OrderResponseWithBonuses(
                            orderResponse = it.body()!!,
                            writeLoyalityBonuses,
                            promoCodeForSending,
                        )
                    )
                } else {
                    _orderInfoUiState.value = DataState.Error("Произошла ошибка при загрузке информации о заказе.")
                }
            }
        }.also { if (save) saveOrderJob = it }
    }

    private fun getMakeOrderRequest(startRequest: Boolean, save: Boolean, token: String): MakeOrderRequest {
        // Build flavor check: decides which push token field receives the token
        val isHuaweiVersion = "googleVersion".contains("huaweiVersion")
        return if (startRequest) {
            // The placeholder request carries delivery 0, 0 bonuses, no properties and save=false.
            MakeOrderRequest("", "", "", 0, 0, null, false, "")
        } else {
            // Fields come from the method, pickup point, contact and address data as they stand
            // now. MIDDLE_NAME is always sent empty.
            MakeOrderRequest(
                "",
                "",
                promocode = promoCodeForSending,
                delivery_id = methodReceivingReceivedData.deliveryId.toInt(),
                loyality = writeLoyalityBonuses,
                properties = Properties(
                    EMAIL = contactInformationReceivedData.email,
                    FIO = contactInformationReceivedData.firstName,
                    LAST_NAME = contactInformationReceivedData.lastName,
                    LOCATION_BITRIX = methodReceivingReceivedData.location,
                    LOCATION_SEP_CITY = methodReceivingReceivedData.city,
                    LOCATION_SEP_HOME = deliveryAddressReceivedData.home,
                    LOCATION_SEP_ROOM = deliveryAddressReceivedData.room,
                    LOCATION_SEP_STREET = deliveryAddressReceivedData.street,
                    MIDDLE_NAME = "",
                    PHONE = contactInformationReceivedData.phone,
                    ZIP = deliveryAddressReceivedData.zip,
                    SDEK_ID = pointOfExportReceivedData.sdekId
                ),
                save = save,
                comment = contactInformationReceivedData.comments,
                fcm_token = if (save && !isHuaweiVersion) token else null,
                hcm_token = if (save && isHuaweiVersion) token else null,
            )
        }
    }

}

/** Creates [MainMakeOrderViewModel] over the given preferences repository. */
class MainMakeOrderViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MainMakeOrderViewModel(userPreferencesRepository) })
