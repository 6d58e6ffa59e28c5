/*
 * Holds a state flow with the user's profile load status and the showcase sorting. getData marks
 * the profile as loading, then publishes a successful null when the stored flag says the user is
 * not authorized. Otherwise it requests the profile through RefreshTokenUseCase with
 * profileRepository.getProfile and publishes the body or an error. The init block collects the
 * stored sorting for the ViewModel's lifetime and copies each value into the state. Both
 * coroutines write through update on copies, so neither overwrites the other's field.
 */
package ru.zalvilor.app.ui.profile_new.showcase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class ShowcaseStatusTabViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val profileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    /**
     * Sort(0, 0) stays in place only until the stored sorting emits in init.
     */
    private val _uiState = MutableStateFlow(
        ShowcaseStatusTabViewState(
            userInfo = DataState.Loading(),
            sotring = Sort(0, 0)
        )
    )
    val uiState: StateFlow<ShowcaseStatusTabViewState> = _uiState

    fun getData() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(userInfo = DataState.Loading())
            }
            // Only the first emitted authorization value is read, so later changes do not rerun
            // the load.
            val isAuth = userPreferencesRepository.isAuthorized().first()
            if (!isAuth) {
                _uiState.update {
                    // Success with a null profile tells a signed-out user apart from a failed
                    // load.
                    it.copy(userInfo = DataState.Success(null))
                }
                return@launch
            }

            val userInfoResult = try {
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository,
                    request = { token ->
                        profileRepository.getProfile(token)
                    }

                ).invoke()
            } catch (e: IOException) {
                // An IOException becomes null, which reaches the error branch with an empty
                // message.
                null
            }

            if (userInfoResult != null && userInfoResult.isSuccessful) {
                _uiState.update {
                    it.copy(
                        userInfo = DataState.Success(
                            userInfoResult.body()!!
                        )
                    )
                }
            } else {
                // A non-successful response reports its HTTP message here.
                _uiState.update {
                    it.copy(
                        userInfo = DataState.Error(
                            userInfoResult?.message() ?: ""
                        )
                    )
                }
            }
        }
    }

    init {
        // Keep the state's sorting in sync with the stored showcase sorting
        viewModelScope.launch {
            userPreferencesRepository.sortingShowCase.collect { sort ->
                _uiState.update {
                    it.copy(sotring = sort)
                }
            }
        }
    }
}
