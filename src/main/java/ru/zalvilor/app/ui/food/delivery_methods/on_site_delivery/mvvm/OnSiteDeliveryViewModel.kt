/*
 * Runs a four-step picker (tier, sector, row, seat) for on-site food delivery: it loads the
 * delivery places from a food repository, keeps the selection and dropdown state in a StateFlow,
 * and sends one-off effects through a channel. Each selection clears the levels below it, closes
 * every dropdown, re-sends the expansion effects and recomputes whether the next button is
 * enabled. Tier lookups search the list loaded by fetchData, so nothing can be selected until it
 * succeeds. goToFoodMenu sends a navigation effect and then saves the selection and cash station
 * to user preferences.
 */
package ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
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
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.domain.food.DeliverySectorsPlaces
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

class OnSiteDeliveryViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {
    /**
     * The channel is buffered, so effects sent while no one is collecting are held instead of
     * suspending the sender. Because of receiveAsFlow, each effect reaches only one collector.
     */
    private val effectChannel = Channel<OnSiteDeliveryEffect>(Channel.BUFFERED)
    val effectFlow: Flow<OnSiteDeliveryEffect> = effectChannel.receiveAsFlow()
    private val foodRepository = FoodRepository(FoodRemoteDataSource(ApiFactoryBuilder.serviceFood))
    /**
     * The state starts out loading with an empty phone; only fetchData clears isLoading.
     */
    private val _uiState = MutableStateFlow(
        OnSiteDeliveryViewState(userPhoneNumber = "", isLoading = true)
    )
    val uiState: StateFlow<OnSiteDeliveryViewState> = _uiState
    /**
     * Holds the last successful fetch result; it stays empty until then, so onTierSelected finds
     * nothing.
     */
    private var tiers = emptyList<DeliverySectorsPlaces>()
    /**
     * The stored phone is read whether or not the request succeeds. On failure nothing is updated
     * and isLoading stays true. On success the phone goes out as an effect and is not written into
     * state here.
     */
    fun fetchData() {
        viewModelScope.launch {
            val response = foodRepository.getDeliveryArenaPlaces()
            // A stored phone of "123" becomes "+123".
            val phone = "+${userPreferencesRepository.getUserInfo().first().phone}"
            if (response.isSuccessful) {
                // Throws if a successful response has a null body.
                tiers = response.body()!!
                _uiState.update { curr -> curr.copy(tearList = tiers, isLoading = false) }
                effectChannel.send(OnSiteDeliveryEffect.UploadUserNumber(phone))
            }
        }
    }

    /**
     * Matches the tier by name, and the first match wins. Even when no tier matches, the animation
     * effects and the button check still run.
     */
    fun onTierSelected(tierName: String) {
        val selectedTier = tiers.find { it.name == tierName }
        if (selectedTier != null) {
            // Sector, row and seat belonged to the previous tier, so they are reset to null.
            _uiState.update { curr ->
                curr.copy(
                    selectedTier = selectedTier,
                    selectedSector = null,
                    selectedRow = null,
                    selectedSeatPlace = null,
                    isTierExpanded = false,
                    isSectorExpanded = false,
                    isRowExpanded = false,
                    isPlaceExpanded = false
                )
            }
        }
        updateAnimation()
        checkNextButtonEnabled()
    }

    fun onSectorSelected(sectorName: String) {
        // Searches only the current tier's sectors; with no tier selected the lookup is null and
        // the state is left unchanged.
        val selectedSector =
            _uiState.value.selectedTier?.sectors?.find { it.sector_name == sectorName }
        if (selectedSector != null) {
            _uiState.update { curr ->
                curr.copy(
                    selectedSector = selectedSector,
                    selectedSectorId = selectedSector.id,
                    selectedRow = null,
                    selectedSeatPlace = null,
                    isTierExpanded = false,
                    isSectorExpanded = false,
                    isRowExpanded = false,
                    isPlaceExpanded = false
                )
            }
        }
        updateAnimation()
        checkNextButtonEnabled()
    }

    /**
     * The row name is stored as given, with no check against the selected sector.
     */
    fun onRowSelected(name: String) {
        _uiState.update { curr ->
            curr.copy(
                selectedRow = name,
                isTierExpanded = false,
                isSectorExpanded = false,
                isRowExpanded = false,
                isPlaceExpanded = false
            )
        }
        updateAnimation()
        checkNextButtonEnabled()
    }

    fun onSeatPlaceSelected(name: String) {
        _uiState.update { curr ->
            curr.copy(
                selectedSeatPlace = name,
                isTierExpanded = false,
                isSectorExpanded = false,
                isRowExpanded = false,
                isPlaceExpanded = false
            )
        }
        updateAnimation()
        checkNextButtonEnabled()
    }

    /**
     * Toggles this dropdown and closes the other three, so at most one is open at a time.
     */
    fun onTierClick() {
        _uiState.update { currentState ->
            currentState.copy(
                isTierExpanded = !currentState.isTierExpanded,
                isSectorExpanded = false,
                isRowExpanded = false,
                isPlaceExpanded = false
            )
        }
        updateAnimation()
    }

    /**
     * Ignored until a tier is chosen.
     */
    fun onSectorClick() {
        if (uiState.value.selectedTier != null) {
            _uiState.update { currentState ->
                currentState.copy(
                    isTierExpanded = false,
                    isSectorExpanded = !currentState.isSectorExpanded,
                    isRowExpanded = false,
                    isPlaceExpanded = false
                )
            }
            updateAnimation()
        }
    }

    /**
     * Ignored until a sector is chosen.
     */
    fun onRowClick() {
        if (uiState.value.selectedSector != null) {
            _uiState.update { currentState ->
                currentState.copy(
                    isTierExpanded = false,
                    isSectorExpanded = false,
                    isRowExpanded = !currentState.isRowExpanded,
                    isPlaceExpanded = false
                )
            }
            updateAnimation()
        }
    }

    /**
     * Like onRowClick, this depends on a sector being chosen, not on a row.
     */
    fun onPlaceClick() {
        if (uiState.value.selectedSector != null) {
            _uiState.update { currentState ->
                currentState.copy(
                    isTierExpanded = false,
                    isSectorExpanded = false,
                    isRowExpanded = false,
                    isPlaceExpanded = !currentState.isPlaceExpanded
                )
            }
            updateAnimation()
        }
    }

    /**
     * The button is enabled only when all four selections are non-null; the check reads
     * uiState.value, not the lambda's currentState.
     */
    private fun checkNextButtonEnabled() {
        _uiState.update { currentState ->
            currentState.copy(
                isNextButtonEnabled = uiState.value.selectedTier != null
                        && uiState.value.selectedSector != null
                        && uiState.value.selectedRow != null
                        && uiState.value.selectedSeatPlace != null
            )
        }
    }

    /**
     * After a 50 ms delay it sends one effect for each dropdown, numbered 1 to 4 for tier, sector,
     * row and place. Each flag is read after the delay, so it shows the state at send time.
     */
    private fun updateAnimation() {
        viewModelScope.launch {
            delay(50)
            effectChannel.send(
                OnSiteDeliveryEffect.OnViewExpanded(
                    1,
                    uiState.value.isTierExpanded
                )
            )
            effectChannel.send(
                OnSiteDeliveryEffect.OnViewExpanded(
                    2,
                    uiState.value.isSectorExpanded
                )
            )
            effectChannel.send(
                OnSiteDeliveryEffect.OnViewExpanded(
                    3,
                    uiState.value.isRowExpanded
                )
            )
            effectChannel.send(
                OnSiteDeliveryEffect.OnViewExpanded(
                    4,
                    uiState.value.isPlaceExpanded
                )
            )
        }
    }

    /**
     * The navigation effect is sent before the values are saved. Missing values fall back to
     * defaults: cash station 0, sector id -1, and empty strings for names, row and seat.
     */
    fun goToFoodMenu() {
        viewModelScope.launch {
            effectChannel.send(OnSiteDeliveryEffect.GoToFoodMenu(uiState.value.selectedTier?.name))
            var stationId: Int = uiState.value.selectedSector?.cash_station ?: 0
            userPreferencesRepository.updateCashStationId(stationId)
            val tier = uiState.value.selectedTier?.name ?: ""
            val sector = uiState.value.selectedSector?.sector_name ?: ""
            val sector_id = uiState.value.selectedSectorId ?: -1
            val row = uiState.value.selectedRow ?: ""
            val place = uiState.value.selectedSeatPlace ?: ""
            val phone = uiState.value.userPhoneNumber
            userPreferencesRepository.updateFoodOnSiteDeliveryInfo(
                tier,
                sector,
                sector_id,
                row,
                place,
                phone
            )
        }
    }

    /**
     * goToFoodMenu saves the phone from here, so later edits replace the number sent by fetchData.
     */
    fun updateNumber(number: String) {
        _uiState.update { curr -> curr.copy(userPhoneNumber = number) }
    }
}

/**
 * Captures the repository in a lambda so the base factory can build the view model.
 */
class OnSiteDeliveryViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ OnSiteDeliveryViewModel(userPreferencesRepository) })
