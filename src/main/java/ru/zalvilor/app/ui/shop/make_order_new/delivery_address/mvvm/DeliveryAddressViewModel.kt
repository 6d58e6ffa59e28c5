/*
 * Keeps the delivery address for the shop order in user preferences and shows it to the screen as
 * a state flow. getSaveAddress reads the value stored at that moment once and publishes it as
 * Success. saveAddress writes the four fields back through the repository. The state stays Default
 * until getSaveAddress runs, and saving does not refresh it.
 */
package ru.zalvilor.app.ui.shop.make_order_new.delivery_address.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.DeliveryAddressData

class DeliveryAddressViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Starts as Default and becomes Success only through getSaveAddress. Nothing in this class
     * sets Loading or Error.
     */
    private val _addressUiState =
        MutableStateFlow<DataState<DeliveryAddressData>>(DataState.Default())
    val addressUiState: StateFlow<DataState<DeliveryAddressData>> = _addressUiState


    fun getSaveAddress() {
         viewModelScope.launch {
             // first() takes only the value stored at that moment, so later changes to the saved
             // address are not followed. Call getSaveAddress again to publish them.
             val savedData = userPreferencesRepository.getsSaveAddressShop.first()
             _addressUiState.value = DataState.Success(savedData)
         }
    }

    /**
     * Does not touch _addressUiState. addressUiState keeps the older address until getSaveAddress
     * is called again.
     */
    fun saveAddress(street: String, home: String, room: String, zip: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateSaveAddressShop(street, home, room, zip)
        }
    }

}

/** Creates [DeliveryAddressViewModel] over the given preferences repository. */
class DeliveryAddressViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ DeliveryAddressViewModel(userPreferencesRepository) })
