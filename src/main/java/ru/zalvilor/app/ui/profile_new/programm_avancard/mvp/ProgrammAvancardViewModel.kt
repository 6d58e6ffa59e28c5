/*
 * Loads the current user's profile and publishes it as a StateFlow of DataState that starts in
 * Loading. loadData resets the state to Loading, runs the profile request through
 * RefreshTokenUseCase, and ends in Success with the response body or in Error.
 */
package ru.zalvilor.app.ui.profile_new.programm_avancard.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import java.io.IOException

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class ProgrammAvancardViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
):ViewModel(){


    val profileRepository: ProfileRepository = ProfileRepository(ProfileRemoteDataSource(
        ApiFactoryBuilder.serviceMy))

    /**
     * Private mutable source; observers read it only through the read-only profileState below.
     */
    private val _profileState = MutableStateFlow<DataState<UserInfo>>(DataState.Loading())
    val profileState: StateFlow<DataState<UserInfo>> = _profileState


    fun loadData(){

        viewModelScope.launch {
            _profileState.value = DataState.Loading()
            // The lambda is the request the use case runs, and getProfile receives whatever token
            // the use case hands it.
            val refreshTokenUseCase = RefreshTokenUseCase(userPreferencesRepository, profileRepository) { token: String ->
                profileRepository.getProfile(token)
            }
            val response = try {
                refreshTokenUseCase.invoke()
            } catch (e: IOException) {
                null
            }
            if (response != null && response.isSuccessful) {
                // A successful response is expected to carry a body, since body() is forced
                // non-null.
                _profileState.value = DataState.Success(response.body()!!)
            } else {
                _profileState.value = DataState.Error("")
            }
        }
    }
}
