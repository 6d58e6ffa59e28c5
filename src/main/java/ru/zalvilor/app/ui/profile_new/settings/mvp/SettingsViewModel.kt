/*
 * Backs a profile settings screen: it loads the user's profile, saves edited profile fields, logs
 * out and deletes the account. Each network action runs in viewModelScope and passes its
 * repository call as a lambda to a new RefreshTokenUseCase, which hands that lambda a token. Both
 * an IOException and an unsuccessful response count as failure. Lasting results go into the
 * uiState StateFlow as DataState values, while account removal reports one-off notifications
 * through a buffered channel exposed as effectFlow.
 */
package ru.zalvilor.app.ui.profile_new.settings.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException
import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class SettingsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {
    /**
     * Built here from ApiFactoryBuilder.getServiceMy() rather than injected, and shared by the
     * load, save and remove calls.
     */
    private val profileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.getServiceMy()))
    /**
     * The state starts with a Loading value, a Default value and false. Later updates replace
     * single fields through copy, so each field keeps its value until the matching action
     * finishes.
     */
    private val _uiState = MutableStateFlow(
        SettingsViewState(
            DataState.Loading(),
            DataState.Default(),
            false
        )
    )

    val uiState: StateFlow<SettingsViewState> = _uiState

    /**
     * With BUFFERED capacity, send suspends only once the buffer is full. Through receiveAsFlow
     * each effect goes to one collector once, whereas a StateFlow would replay its latest value.
     */
    private val effectChannel = Channel<SettingsEffect>(Channel.BUFFERED)
    val effectFlow: Flow<SettingsEffect> = effectChannel.receiveAsFlow()

    fun loadUser() {
        viewModelScope.launch {
            // The lambda receives a token and fetches the profile with it.
            val refreshTokenUseCase = RefreshTokenUseCase(
                userPreferencesRepository,
                profileRepository
            ) { profileRepository.getProfile(it) }
            // Only IOException is caught here; any other exception escapes the coroutine.
            val response = try {
                refreshTokenUseCase.invoke()
            } catch (e: IOException) {
                null
            }
            // A null from a network failure and a non-successful HTTP response both fall into the
            // Error branch.
            if (response != null && response.isSuccessful) {
                _uiState.update {
                    it.copy(
                        userInfo = DataState.Success(response.body()!!)
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        userInfo = DataState.Error("")
                    )
                }
            }
        }
    }

    fun acceptChanges(
        birthday: String? = null,
        city: String? = null,
        country: String? = null,
        firstname: String,
        gender: Int?,
        lastname: String,
        middlename: String,
        region: String? = null,
        channels: List<ru.zalvilor.app.domain.profile.Channel>,
        token: String,
        pushId: String,
    ) {
        viewModelScope.launch {
            // saveState goes to Loading before the request, so the screen can show progress until
            // Success or Error replaces it.
            _uiState.update {
                it.copy(
                    saveState = DataState.Loading()
                )
            }
            // The lambda captures the method's arguments and builds UserInfoUser from them each
            // time it runs, sending it with the token it receives.
            val refreshTokenUseCase = RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                profileRepository.sendProfile(
                    token = it,
                    userInfoUser = UserInfoUser(
                        birthday = birthday,
                        city = city,
                        country = country,
                        firstname = firstname,
                        gender = gender,
                        lastname = lastname,
                        middlename = middlename,
                        region = region,
                        channels = channels,
                        pushId = pushId
                    )
                )
            }
            val response = try {
                refreshTokenUseCase.invoke()
            } catch (e: IOException) {
                null
            }
            if (response != null && response.isSuccessful) {
                _uiState.update {
                    it.copy(
                        saveState = DataState.Success("")
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        saveState = DataState.Error("")
                    )
                }
            }
        }
    }

    /**
     * Overwrites the stored tokens, user info, authorization flag and shop session id with blank
     * values, one after another, before flagging isLoggedOut. No network call is made.
     */
    fun logout() {
        viewModelScope.launch {
            userPreferencesRepository.updateAllTokens("", "", "")
            userPreferencesRepository.updateUserInfo(0, "", "", "", "")
            userPreferencesRepository.updateIsAuthorized(false)
            userPreferencesRepository.updateShopSessionId("")
            try {
                _uiState.update {
                    it.copy(
                        isLoggedOut = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoggedOut = true
                    )
                }
            }
        }
    }
    /**
     * Leaves uiState unchanged and reports the outcome only as a notification effect: one message
     * on success, another on failure or IOException.
     */
    fun removeAccount(profileId: Int, email: String) {
        viewModelScope.launch {
            val refreshTokenUseCase = RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                profileRepository.removeAccount(it, profileId, email)
            }
            val response = try {
                refreshTokenUseCase.invoke()
            } catch (e: IOException) {
                null
            }
            if (response != null && response.isSuccessful) {
                effectChannel.send(SettingsEffect.Notification("Ваш аккаунт удален"))
            } else {
                effectChannel.send(SettingsEffect.Notification("Произошла ошибка при удалении аккаунта."))
            }
        }
    }

}
