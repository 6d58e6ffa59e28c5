/*
 * Loads the signed-in user's QR code and exposes it as a StateFlow of QrCodeViewState, while
 * one-off navigation events go through a separate effect flow. fetchQrCode checks authorization,
 * reads the card number and user id from UserPreferencesRepository, asks ProfileRepository for the
 * code and moves the state from Loading to Success or Error. The nested factory builds the view
 * model with its preferences repository.
 */
package ru.zalvilor.app.ui.qr_code_arena

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class QrCodeViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Starts in Loading, so the screen shows progress before the first fetch completes.
     */
    private val _uiState = MutableStateFlow(QrCodeViewState(DataState.Loading()))
    val uiState: StateFlow<QrCodeViewState> = _uiState

    private val profileRepository: ProfileRepository = ProfileRepository(
        ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy)
    )

    /**
     * The buffer lets send return without waiting for a collector, and receiveAsFlow hands each
     * effect to just one collector.
     */
    private val effectChannel = Channel<QrCodeEffect>(capacity = Channel.BUFFERED)
    val effectFlow: Flow<QrCodeEffect> = effectChannel.receiveAsFlow()

    fun fetchQrCode() {
        viewModelScope.launch {
            // Only the first value of each preference flow is read. An unauthorized user gets a
            // navigation effect, and the state stays unchanged.
            if (!userPreferencesRepository.isAuthorized().first()) {
                effectChannel.send(QrCodeEffect.Navigation.ToAuthorization)
                return@launch
            }

            try {
                // Each call resets the state to Loading, so a repeat fetch after an Error shows
                // progress again.
                _uiState.update { it.copy(qrCode = DataState.Loading()) }
                val userInfo = profileRepository.getQrCode(
                    userPreferencesRepository.getLoyaltyInfo().first().cardNum,
                    (userPreferencesRepository.getUserInfo().first().userId).toString()
                )
                // A null result and any thrown exception both end in the Error state.
                if (userInfo != null) {
                    _uiState.update { it.copy(qrCode = DataState.Success(data = userInfo)) }
                } else {
                    _uiState.update { it.copy(qrCode = DataState.Error("")) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(qrCode = DataState.Error("")) }
            }
        }
    }

    class QrCodeViewModelFactory(
        private val userPreferencesRepository: UserPreferencesRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Requests for QrCodeViewModel or one of its supertypes succeed, and any other class
            // throws.
            if (modelClass.isAssignableFrom(QrCodeViewModel::class.java)) {
                return QrCodeViewModel(
                    userPreferencesRepository = userPreferencesRepository
                ) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
