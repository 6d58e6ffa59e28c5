/*
 * Holds the state of the "more" screen and fills it from stored preferences, the profile service
 * and the banner service. The init collector keeps screenType in step with the stored
 * authorization flag. fetchData must be called to load the user, the avatar and the banner flag,
 * which it does in two parallel child coroutines. Every change goes through update on one
 * MutableStateFlow, so each writer replaces only its own fields. sendProfile posts edited profile
 * fields with the stored token and never changes the screen state.
 */
package ru.zalvilor.app.ui.more.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.BannerRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.profile.Channel
import ru.zalvilor.app.repository.BannerRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class MoreViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val profileRepository = ProfileRepository(
        profileRemoteDataSource = ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy)
    )
    private val bannerRepository = BannerRepository(
        bannerRemoteDataSource = BannerRemoteDataSource(ApiFactoryBuilder.service)
    )
    /**
     * Starts with user info and avatar Loading, the banner hidden and the screen unauthorized
     * until the coroutines below report otherwise.
     */
    private val _uiState = MutableStateFlow(
        MoreViewState(
            avatarBody = DataState.Loading(),
            isShowBanner = false,
            userInfo = DataState.Loading(),
            screenType = ScreenType(isAuthorized = false)
        )
    )
    val uiState: StateFlow<MoreViewState> = _uiState

    init {
        viewModelScope.launch {
            // collect suspends for as long as the flow keeps emitting, so this runs in its own
            // coroutine for the life of viewModelScope rather than inside fetchData.
            userPreferencesRepository.isAuthorized().collect { isAuthorized ->
                _uiState.update {
                    it.copy(screenType = ScreenType(isAuthorized = isAuthorized))
                }
            }
        }
    }

    fun fetchData() {
        viewModelScope.launch {
            launch {
                // first() takes only the current value, so an unauthorized user gets a userInfo
                // Error with an empty message and no profile request is made.
                if (userPreferencesRepository.isAuthorized().first()) {
                    loadUser()
                }
                else {
                    _uiState.update {
                        it.copy(userInfo = DataState.Error(""))
                    }
                }
            }

            // The banner runs in its own child coroutine, so it does not wait for the profile and
            // avatar requests.
            launch { getBannerInfo() }
        }
    }

    private suspend fun loadUser() {
        _uiState.update {
            it.copy(userInfo = DataState.Loading())
        }
        // RefreshTokenUseCase supplies the token passed to getProfile; a null result is handled
        // the same way as a failed response.
        val profileResponse = RefreshTokenUseCase(
            userPreferencesRepository = userPreferencesRepository,
            profileRepository = profileRepository,
            request = { profileRepository.getProfile(token = it) }
        ).invoke()
        if (profileResponse == null) {
            _uiState.update {
                it.copy(userInfo = DataState.Error(""))
            }
            return
        }
        // The avatar is requested only after a successful profile response; on failure avatarBody
        // keeps its previous value, which is Loading on the first fetch.
        if (profileResponse.isSuccessful) {
            _uiState.update {
                it.copy(userInfo = DataState.Success(profileResponse.body()!!))
            }

            // Reads the token again and prefixes it with "Token ", the same header form that
            // sendProfile uses.
            val avatarResponse = profileRepository.getAvatar(
                token = "Token ${userPreferencesRepository.getToken().first()}"
            )
            if (avatarResponse != null) {
                _uiState.update {
                    it.copy(avatarBody = DataState.Success(avatarResponse))
                }
            }
            else {
                _uiState.update {
                    it.copy(avatarBody = DataState.Error(""))
                }
            }
        }
        else {
            _uiState.update {
                it.copy(userInfo = DataState.Error(""))
            }
        }
    }

    private suspend fun getBannerInfo() {
        val isBannerShownResponse = bannerRepository.isShowBanner()
        _uiState.update {
            it.copy(isShowBanner = isBannerShownResponse.is_shown)
        }
    }

    fun sendProfile(
        firstName: String,
        lastName: String,
        middleName: String,
        gender: Int?,
        birthday: String?,
        country: String?,
        region: String?,
        city: String?,
        channels: List<Channel>,
        pushId: String
    ) {
        // A null or empty birthday is replaced by a fixed date; for example, birthday = "" sends
        // "01.01.1970".
        val birthdayOrDefault = if (!birthday.isNullOrEmpty()) {
            birthday
        }
        else {
            "01.01.1970"
        }
        // The response is not checked, so a failed send never reaches uiState.
        viewModelScope.launch {
            profileRepository.sendProfile(
                token = "Token ${userPreferencesRepository.getToken().first()}",
                userInfoUser = UserInfoUser(
                    birthday = birthdayOrDefault,
                    city = city,
                    country = country,
                    firstname = firstName,
                    gender = gender,
                    lastname = lastName,
                    middlename = middleName,
                    region = region,
                    channels = channels,
                    pushId = pushId
                )
            )
        }
    }
}
