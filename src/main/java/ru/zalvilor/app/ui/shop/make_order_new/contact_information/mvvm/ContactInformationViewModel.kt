/*
 * Loads and saves the contact details for the order's contact screen, exposing each operation's
 * result as a StateFlow of DataState. getUserInfo either fetches the profile with the stored
 * token, copies it into the shop preferences and publishes it, or publishes what the preferences
 * already hold. saveContactInformation writes the edited values back and then sets saveContact to
 * Success. numberCorrection is plain state that the fragment sets while showing a phone number and
 * reads when saving.
 */
package ru.zalvilor.app.ui.shop.make_order_new.contact_information.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.IOException

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.ContactInformationData

class ContactInformationViewModel(private val userPreferencesRepository: UserPreferencesRepository) :
    ViewModel() {
    /**
     * Built here over ApiFactoryBuilder.serviceMy, so each instance of this view model has its own
     * repository.
     */
    private val profileRepository: ProfileRepository =
        ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    /**
     * Starts at Default, so collectors have nothing to apply until getUserInfo runs.
     */
    private val _profileUiState = MutableStateFlow<DataState<ContactInformationData>>(DataState.Default())
    val profileUiState: StateFlow<DataState<ContactInformationData>> = _profileUiState

    private val _saveContact = MutableStateFlow<DataState<Boolean>>(DataState.Default())
    val saveContact: StateFlow<DataState<Boolean>> = _saveContact

    /**
     * Only the fragment writes this flag; it turns true when a loaded phone had its country prefix
     * removed, and the fragment then adds +7 on save.
     */
    var numberCorrection = false

    fun getUserInfo(fromMainMakeOrder: Boolean) {
        viewModelScope.launch {
            // Loading is published first, replacing any earlier Success or Error.
            _profileUiState.value = DataState.Loading()

            if (!fromMainMakeOrder){
                val response = try {
                    // The token is the current value of the preferences flow, sent as "Token
                    // <value>"; an IOException from the call becomes an Error state and ends the
                    // coroutine.
                    profileRepository.getProfile(
                        "Token ${userPreferencesRepository.getToken().first()}"
                    )
                } catch (e: IOException) {
                    _profileUiState.value = DataState.Error("Произошла ошибка при загрузке данных пользователя.")
                    return@launch
                }

                // Null profile fields become empty strings and the comment starts empty, so a
                // profile with no phone yields an empty phone that the fragment shows unchanged.
                if (response.isSuccessful){
                    val contactData = ContactInformationData(
                        response.body()!!.firstname ?: "",
                        response.body()!!.lastname ?: "",
                        response.body()!!.email ?: "",
                        response.body()!!.phone ?: "",
                        "",
                    )
                    // The fetched data is written to preferences before Success is published, so a
                    // later call with fromMainMakeOrder true reads the same values.
                    userPreferencesRepository.updateUserInfoShop(
                        contactData.firstName,
                        contactData.lastName,
                        contactData.email,
                        contactData.phone,
                        contactData.comments
                    )

                    _profileUiState.value = DataState.Success(contactData)
                } else {
                    _profileUiState.value = DataState.Error("Произошла ошибка при загрузке данных пользователя.")
                }
            } else {
                // Takes the stored contact data once, as it is now, without listening for later
                // changes.
                val dataContactInformationFromStore = userPreferencesRepository.getUserInfoShop().first()
                _profileUiState.value = DataState.Success(dataContactInformationFromStore)
            }
        }
    }

    fun saveContactInformation(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        comments: String
    ) {
        // Success(true) is set only after the write returns, and that is the signal the fragment
        // uses to close the screen.
        viewModelScope.launch{
            userPreferencesRepository.updateUserInfoShop(
                firstName,
                lastName,
                email,
                phone,
                comments
            )

            _saveContact.value = DataState.Success(true)
        }
    }
}

/** Creates [ContactInformationViewModel] over the given preferences repository. */
class ContactInformationViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ContactInformationViewModel(userPreferencesRepository) })
