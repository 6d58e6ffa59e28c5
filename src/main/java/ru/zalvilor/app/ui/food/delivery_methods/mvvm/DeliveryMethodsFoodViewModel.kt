/*
 * Holds the state of the food ordering screen: whether the food section is enabled, which delivery
 * methods are offered, and the pickup points grouped by floor. All three live in one StateFlow
 * that starts as Loading. Each loader launches a coroutine in viewModelScope and replaces only its
 * own field through update. The user's choices are kept in plain mutable vars that the UI sets.
 * saveStationIdAndPint later writes them to preferences. The factory at the end builds the view
 * model around a preferences repository.
 */
package ru.zalvilor.app.ui.food.delivery_methods.mvvm

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.ServiceAreas
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPoint
import ru.zalvilor.app.ui.main_page.mvp.DataState

class DeliveryMethodsFoodViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {
    /**
     * The repository is built here from ApiFactoryBuilder.serviceFood rather than passed in, so
     * tests cannot swap it through the constructor.
     */
    private val foodRepository: FoodRepository = FoodRepository(
        foodRemoteDataSource = FoodRemoteDataSource(
            apiService = ApiFactoryBuilder.serviceFood
        )
    )

    // объект кассы, выбранный пользователем
    var selectedCashStationId: Int? = null

    // выбранный пользователем пункт выдачи
    var selectedItemName: String? = null
    /**
     * Sector and floor of the chosen point are only stored here; nothing in this class reads them.
     */
    var selectedItemNameSector: String? = null
    var selectedItemFloor: Int? = null

    // для отображения изображения схемы пикапоинта
    var selectedItemRouteImage: String? = null

    // отображать меню Как добраться
    private val _showGotoMenu = MutableLiveData<Boolean>()
    val showGotoMenu: LiveData<Boolean> = _showGotoMenu

    fun setShowGotoMenu(value: Boolean) {
        // Assigning value means this setter must run on the main thread.
        _showGotoMenu.value = value
    }

    /**
     * Until its loader has run, each field stays Loading, so the UI keeps showing progress for
     * that part.
     */
    private val _uiState = MutableStateFlow(
        DeliveryMethodsFoodViewState(
            foodIsAvailable = DataState.Loading(),
            deliveryMethodsFood = DataState.Loading(),
            cashStationPickupPoint = DataState.Loading()
        )
    )
    val uiState: StateFlow<DeliveryMethodsFoodViewState> = _uiState

    fun checkFoodAvailable() {
        viewModelScope.launch {
            _uiState.update {
                // Takes only the first emission of the preferences flow, so later changes to the
                // flag are not picked up unless this is called again.
                it.copy(foodIsAvailable = DataState.Success(userPreferencesRepository.getActiveMethods.first().enable_food_section))
            }
        }
    }

    fun getDeliveryMethods() {
        viewModelScope.launch {
            val methods = mutableListOf("Навынос") // этот метод есть всегда
            Log.i(
                "tag",
                "food_delivery_enabled ${userPreferencesRepository.getActiveMethods.first().food_delivery_enabled}"
            )
            // With the flag true the list is ["Навынос", "Доставка"]; otherwise it holds only the
            // takeaway entry.
            if (userPreferencesRepository.getActiveMethods.first().food_delivery_enabled)
                methods.add("Доставка")
            _uiState.update { it.copy(deliveryMethodsFood = DataState.Success(methods)) }
        }
    }

    fun getCashStation() {
        viewModelScope.launch {
            val response = foodRepository.getCashStation()
            // The success branch expects a non-null body. Any non-2xx code sets an Error state and
            // logs the HTTP code.
            if (response.isSuccessful) {
                _uiState.update {
                    val pickupPoints = convertCashStationToPickupPoint(response.body()!!)
                    it.copy(cashStationPickupPoint = DataState.Success(pickupPoints))
                }
            } else {
                _uiState.update { it.copy(cashStationPickupPoint = DataState.Error("Ошибка при получении данных")) }
                Log.i("tag", "Error Food Response ${response.code()} ")
            }
        }
    }

    fun saveStationIdAndPint(name: String, sector: String, floor: String) {
        viewModelScope.launch {
            // The station id is saved only if the UI set selectedCashStationId beforehand, while
            // name, sector and floor are always saved.
            selectedCashStationId?.let {
                userPreferencesRepository.updateCashStationId(it)
            }
            userPreferencesRepository.updateFoodPickupPointInfo(name, sector, floor)
        }
    }

    // преобразуем данные об объектах касс в пункты выдачи, сгруппированные по этажам
    private fun convertCashStationToPickupPoint(data: List<CashStation>): java.util.ArrayList<PickupPointFloorSectors> {
        // A first pass collects every service area, and a second keeps each distinct floor in
        // ascending order. A third scans all stations again for each floor. Stations with floor-2
        // and floor-1 areas for A and a floor-2 area for B give floors [1, 2]. Floor 1 holds A's
        // area, and floor 2 holds A's then B's, in station order.
        val pickupPointFloorSectorsList = ArrayList<PickupPointFloorSectors>()
        val floorsList: ArrayList<Int> = arrayListOf()
        val serviceAreasList: ArrayList<ServiceAreas> = arrayListOf()

        data.forEach { cashStation ->
            val thisCashSerArList = mutableListOf<ServiceAreas>()
            // A station whose service_areas is null is skipped here.
            cashStation.service_areas?.forEach {
                thisCashSerArList.add(it)
            }
            thisCashSerArList.sortedBy { it.floor }.forEach {
                serviceAreasList.add(it)
            }
        }

        // получаем список всех существующих этажей
        serviceAreasList.sortedBy { it.floor }.forEach { serviceAreas ->
            if (!floorsList.contains(serviceAreas.floor)) {
                floorsList.add(serviceAreas.floor)
            }
        }

        floorsList.forEach { floor ->
            // заполняем этаж пикапоинтами
            val pickupPointFloorSectors =
                PickupPointFloorSectors(floor, arrayListOf())
            data.forEach { cashStation ->
                cashStation.service_areas?.forEach { serviceAreas ->
                    if (serviceAreas.floor == floor) {
                        pickupPointFloorSectors.data.add(
                            PickupPointSector(
                                name = serviceAreas.service_area,
                                points = PickupPoint(
                                    id = serviceAreas.id,
                                    name = cashStation.mobile_app_name ?: "",
                                    cash_station_id = cashStation.id ?: 0,
                                    route_image = cashStation.route_image ?: ""
                                )
                            )
                        )
                    }
                }
            }
            pickupPointFloorSectorsList.add(pickupPointFloorSectors)
        }
        // убираем пустые этажи
        return ArrayList(pickupPointFloorSectorsList.filter { it.data.isNotEmpty() })
    }
}

/**
 * The factory supplies a lambda that constructs the view model with the given repository.
 */
class DeliveryMethodsFoodViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ DeliveryMethodsFoodViewModel(userPreferencesRepository) })
