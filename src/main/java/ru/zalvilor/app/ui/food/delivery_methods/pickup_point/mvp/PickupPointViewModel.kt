/*
 * Loads cash stations from the food service, regroups their service areas by floor for the pickup
 * point list, and publishes each attempt as a loading, success or error state in a state flow.
 * getCashStation passes the response body to convertCashStationToPickupPoint, which is also
 * public. The two save methods write the chosen pickup point and station id to preferences in
 * their own coroutines, independent of the loading state.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.mvp

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.zalvilor.app.common.getMessageInResponseBody
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.ServiceAreas
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPoint
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPointFloorSection
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPointFloorSectionContainer
import ru.zalvilor.app.ui.main_page.mvp.DataState

class PickupPointViewModel(private val userPreferencesRepository: UserPreferencesRepository) :
    ViewModel() {

    private val foodRepository: FoodRepository =
        FoodRepository(FoodRemoteDataSource(ApiFactoryBuilder.getServiceFood()))

    /**
     * Starts in Loading, so collectors see a loading state even before getCashStation is first
     * called; only this class writes it.
     */
    private val _cashStationState: MutableStateFlow<DataState<ArrayList<PickupPointFloorSectionContainer>>> =
        MutableStateFlow(DataState.Loading())
    val cashStationState: StateFlow<DataState<ArrayList<PickupPointFloorSectionContainer>>> =
        _cashStationState

    fun getCashStation() {
        viewModelScope.launch {
            // Resets to Loading on every call, so a retry after an error shows loading again.
            _cashStationState.value = DataState.Loading()
            val response = foodRepository.getCashStation()
            if (response.isSuccessful) {
                Log.i("tag", "Food Response ${response.body()}")
                // A successful response with a null body throws here, because body() is forced
                // non-null before conversion.
                _cashStationState.value =
                    DataState.Success(convertCashStationToPickupPoint(response.body()!!))
            } else {
                // Falls back to a fixed message when no message can be extracted from the error
                // body.
                var errorMessageResponse = getMessageInResponseBody(response.errorBody())
                    ?: "Произошла ошибка при загрузке данных"
                _cashStationState.value = DataState.Error(errorMessageResponse)
                Log.i(
                    "tag",
                    "Error Food Response ${response.code()}// $errorMessageResponse "
                )
            }
        }
    }

    fun savePickUpPointInfo(name: String, sector: String, floor: String) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the write is cancelled if the view model is cleared
            // first, and the caller gets no result.
            userPreferencesRepository.updateFoodPickupPointInfo(name, sector, floor)
        }
    }

    fun saveStationId(cashStationId: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateCashStationId(cashStationId)
        }
    }

    // Groups the service areas of all cash stations by floor; floors without sections are dropped.
     fun convertCashStationToPickupPoint(list: List<CashStation>): ArrayList<PickupPointFloorSectionContainer> {
        var newList = ArrayList<PickupPointFloorSectionContainer>()
        val floorsList = ArrayList<Int>()
        val serviceAreasList = ArrayList<ServiceAreas>()
        // Flattens every station's service areas; a station whose service_areas is null is skipped.
        list.map {
            // Sorting happens per station only; the flattened list is sorted again before floors
            // are collected.
            it.service_areas?.sortedBy { it.floor }?.forEach { serviceAreasList.add(it) }
        }
        // Collects distinct floors in ascending order: areas on floors 2, 1, 2 yield [1, 2]. A
        // service area with a null floor makes floor!! throw.
        serviceAreasList.sortedBy { it.floor }.forEach {
            if (!floorsList.contains(it.floor)) {
                floorsList.add(it.floor!!)
            }
        }
        // Each floor becomes one container with a section per matching service area, in input
        // station order, and each section wraps one PickupPoint carrying the station's name, id
        // and route image. For stations A (floors 2, 1) and B (floor 1), floor 1 lists A's area,
        // then B's.
        floorsList.map { floorItem ->
            newList.add(PickupPointFloorSectionContainer(floorItem,
                arrayListOf<PickupPointFloorSection>().apply {
                    list.map {
                        it.service_areas?.map { serviceAreaItem ->
                            if (serviceAreaItem.floor == floorItem) {
                                this.add(
                                    PickupPointFloorSection(
                                        serviceAreaItem.service_area,
                                        arrayListOf(
                                            PickupPoint(
                                                serviceAreaItem.id!!,
                                                it.mobile_app_name ?: "",
                                                it.id ?: 0,
                                                it.route_image ?: "",
                                            )
                                        )
                                    )
                                )
                            }
                        }
                    }

                }))
        }
        Log.i("tag", "newList: $newList")
        newList = ArrayList(newList.filter {
            it.data.isNotEmpty()
        })

        return newList
    }
}

/**
 * Passes the factory a lambda that builds the view model around the given preferences repository.
 */
class PickupPointViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ PickupPointViewModel(userPreferencesRepository) })
