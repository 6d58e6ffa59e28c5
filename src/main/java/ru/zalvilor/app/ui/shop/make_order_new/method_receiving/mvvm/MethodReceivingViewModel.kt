/*
 * Builds the list of ways to receive an order and exposes it through the delivery flow as a
 * DataState, while cities and region suggestions go into uiState. One coroutine requests the
 * shop's delivery methods together with two point-of-export lists, one of type "pvz" and one of
 * type "postamat". It then appends one summary entry per point list and keeps the parsed points so
 * that a later save call can store the chosen set. The public mutable fields hold screen
 * selections and are never read here. updateSavePointsOfExportShop only has something to save
 * after a getDeliveryMethods call has succeeded with pickup points enabled.
 */
package ru.zalvilor.app.ui.shop.make_order_new.method_receiving.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.PointOfExportBody
import ru.zalvilor.app.domain.shop.PointOfExportInfo
import ru.zalvilor.app.domain.shop.ResultPoint
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import java.io.IOException

class MethodReceivingViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * The repositories are built here over ApiFactoryBuilder services rather than passed in, so
     * only the preferences repository comes from the factory.
     */
    private val shopRepository = ShopRepository(
        ShopRemoteDataSource(
            ApiFactoryBuilder.serviceShop
        )
    )
    private val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(
            ApiFactoryBuilder.serviceMy
        )
    )

    var isProgrammaticChange: Boolean = false

    var cityIsSelected = false
    var saveLocation = ""
    var saveCity = ""
    var saveCountry = ""
    var typeMethodReceiving = ""
    var addressMethodReceiving = ""

    /**
     * Set only when a point list parses successfully and never cleared, so a later failed load
     * leaves the previous result in place.
     */
    private var resultPointPvz: ResultPoint? = null
    private var resultPointPostamat: ResultPoint? = null

    /**
     * Both sections start as Loading until getCities or getRegionSuggestion replaces them.
     */
    private val _uiState = MutableStateFlow(
        MethodReceivingViewState(
            citiesState = DataState.Loading(),
            regionSuggestionState = DataState.Loading()
        )
    )
    val uiState: StateFlow<MethodReceivingViewState> = _uiState

    private val _delivery = MutableStateFlow<DataState<List<DeliveryResponse>>>(DataState.Default())
    val delivery: StateFlow<DataState<List<DeliveryResponse>>> = _delivery

    /**
     * Sets Loading, reads the token, session id and active-method flag from preferences, then
     * fires all three requests at once and awaits them in order. The result is either Success with
     * the whole list or Error with one message; partial lists are never published.
     */
    fun getDeliveryMethods(locationBitrix: String) {
        viewModelScope.launch {
            _delivery.value = DataState.Loading()
            try {
                val zip = locationBitrix
                val deliveryList = ArrayList<DeliveryResponse>()
                val enablePickupPoints =
                    userPreferencesRepository.getActiveMethods.first().enable_pickup_points

                val token = userPreferencesRepository.token.first()
                val session = "PHPSESSID=${userPreferencesRepository.shopSessionId.first()}"

                // supervisorScope keeps a failed async from cancelling its siblings; its exception
                // surfaces only at await and reaches the outer catch. The scope still waits for
                // every child, including point requests that are never awaited.
                supervisorScope {
                    val deliveryMethodsResult = async {
                            shopRepository.getDeliveryMethodsWithCoroutine(
                                token,
                                locationBitrix,
                                session
                            )
                    }
                    val pvzResult = async {
                        shopRepository.getPvzWithCoroutine(token, PointOfExportBody(zip, "pvz"))
                    }
                    val postamatResult = async {
                        shopRepository.getPvzWithCoroutine(token, PointOfExportBody(zip, "postamat"))
                    }

                    val deliveryMethodsResponse = deliveryMethodsResult.await()
                    if (deliveryMethodsResponse.isSuccessful) {
                        deliveryList.addAll(deliveryMethodsResponse.body() ?: emptyList())
                    } else {
                        deliveryError(
                            "Произошла ошибка при загрузке способов получения."
                        )
                        // Leaves the Error state in place and skips the Success assignment below.
                        return@supervisorScope
                    }

                    // With the flag off, the point requests still run but their results are
                    // ignored. The list then holds only the shop methods. With it on, the order is
                    // shop methods, then the pvz entry, then the postamat entry.
                    if (enablePickupPoints) {
                        val pvzResponse = pvzResult.await()
                        if (pvzResponse.isSuccessful && pvzResponse.body() != null) {
                            val parsedResult = parseDeliveryResponse(
                                pvzResponse.body()!!,
                                "Доставка заказа в один из пунктов выдачи компании СДЭК"
                            )
                            resultPointPvz = parsedResult.first
                            deliveryList.add(parsedResult.second)
                        } else {
                            deliveryError(
                                "Произошла ошибка при загрузке пунктов выдачи."
                            )
                            return@supervisorScope
                        }

                        val postamatResponse = postamatResult.await()
                        if (postamatResponse.isSuccessful && postamatResponse.body() != null) {
                            val parsedResult = parseDeliveryResponse(
                                postamatResponse.body()!!,
                                "Доставка заказа в один из постоматов компании СДЭК"
                            )
                            resultPointPostamat = parsedResult.first
                            deliveryList.add(parsedResult.second)
                        } else {
                            deliveryError(
                                "Произошла ошибка при загрузке постоматов."
                            )
                            return@supervisorScope
                        }
                    }

                    _delivery.value = DataState.Success(deliveryList)
                }
            } catch (e: Exception) {
                deliveryError(
                    "Неизвестная ошибка"
                )
            }
        }

    }

    /**
     * "result" must be a JSON object whose values map to PointOfExportInfo; the keys are dropped.
     * A missing key makes plainString throw, and that exception reaches the caller's catch. The
     * price falls back to 0 when not an integer, e.g. "350" gives 350 but "350.5" or "" gives 0.
     */
    private fun parseDeliveryResponse(json: JsonObject, name: String): Pair<ResultPoint, DeliveryResponse> {
        val pvz = Gson().fromJson<Map<String, PointOfExportInfo>>(
            json.get("result"),
            object : TypeToken<Map<String, PointOfExportInfo>>() {}.type
        ).values.toList()
        return Pair(ResultPoint(pvz), DeliveryResponse(
            name,
            json.get("delivery_id").plainString(),
            "",
            json.get("delivery_price").plainString().toIntOrNull() ?: 0,
            json.get("period").plainString()
        ))
    }

    /**
     * For primitives this returns the bare value, so the JSON string "12" yields 12 without
     * quotes. Objects, arrays and JSON null yield their JSON text, e.g. "null".
     */
    private fun JsonElement.plainString(): String = if (isJsonPrimitive) asString else toString()

    /**
     * Does nothing when the chosen list has not been loaded. The write runs asynchronously, so it
     * may finish after this returns.
     */
    fun updateSavePointsOfExportShop(isPvz: Boolean) {
        (if (isPvz) resultPointPvz else resultPointPostamat)?.let {
            viewModelScope.launch {
                userPreferencesRepository.updateSavePointsOfExportShop(it)
            }
        }
    }

    private fun deliveryError(text: String) {
        _delivery.value = DataState.Error(text)
    }

    /**
     * Only IOException is caught. On success the body is assumed non-null, and an unsuccessful
     * response becomes an Error with an empty message.
     */
    fun getCities() {
        viewModelScope.launch {
            val cities = try {
                profileRepository.getCities()
            } catch (e: IOException) {
                _uiState.update { it.copy(citiesState = DataState.Error("")) }
                return@launch
            }
            if (cities.isSuccessful) {
                _uiState.update { it.copy(citiesState = DataState.Success(cities.body()!!)) }
            } else {
                _uiState.update { it.copy(citiesState = DataState.Error("")) }
            }
        }
    }

    /**
     * The query is paired with the response so the UI can tell which input the suggestions belong
     * to. Overlapping calls can finish out of order, and whichever finishes last sets the state.
     */
    fun getRegionSuggestion(query: String) {
        viewModelScope.launch {
            val token = userPreferencesRepository.token.first()
            val responseBody = try {
                shopRepository.getRegionSuggestionWithCoroutine(token, query)
            } catch (e: IOException) {
                _uiState.update { it.copy(regionSuggestionState = DataState.Error("")) }
                return@launch
            }
            // As with cities, a successful response is assumed to carry a body, and failures carry
            // an empty message.
            if (responseBody.isSuccessful)
                _uiState.update { it.copy(regionSuggestionState = DataState.Success(Pair(query, responseBody.body()!!))) }
            else {
                _uiState.update { it.copy(regionSuggestionState = DataState.Error("")) }
            }
        }
    }

}

/** Creates [MethodReceivingViewModel] over the given preferences repository. */
class MethodReceivingViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ MethodReceivingViewModel(userPreferencesRepository) })
