/*
 * Holds the profile screen's state in one StateFlow and fills it from four independent coroutines
 * started by loadData: loyalty profile, banners, catalog and avatar. Each loader writes only its
 * own fields through update, so they may finish in any order. Failures fall back to empty lists,
 * null or DataState.Error instead of propagating. The loyalty loader first sends a Configurations
 * effect through a buffered channel, then fetches the profile and, when a card number exists,
 * launches a QR-code request.
 */
package ru.zalvilor.app.ui.profile_new.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.BannerRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.BannerRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class ProfileViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val profileRepository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.getServiceMy()))
    private val bannerRepository = BannerRepository(BannerRemoteDataSource(ApiFactoryBuilder.getService()))

    /**
     * Until the loaders finish, the lists start empty and both DataState values start as Loading.
     */
    private val _state = MutableStateFlow(
        ProfileViewState(
            emptyList(),
            DataState.Loading(),
            emptyList(),
            null,
            DataState.Loading(),
            -1
        )
    )
    val state: StateFlow<ProfileViewState> = _state

    /**
     * Starts at (0, 0) and is replaced only when the profile carries loyalty, balance and
     * statusId.
     */
    val profileLoyaltyInfo = MutableStateFlow(ProfileLoyaltyInfo(0,0))

    /**
     * BUFFERED capacity lets the send in getLoyaltyInfo complete without waiting for a collector,
     * and receiveAsFlow hands each effect to only one collector.
     */
    private val effectChannelProfile = Channel<EffectProfile>(capacity = Channel.BUFFERED)
    val effectFlowProfile = effectChannelProfile.receiveAsFlow()

    init {
        viewModelScope.launch {
            // This collect does not return while the preferences flow stays active, so the
            // coroutine keeps userId in sync until viewModelScope is cancelled.
            userPreferencesRepository.userInfo.collect { userInfo ->
                _state.update {
                    it.copy(userId = userInfo.userId)
                }
            }
        }
    }

    /**
     * Each call launches fresh coroutines without cancelling earlier ones, so repeated calls can
     * overlap, and for each field the last one to finish wins.
     */
    fun loadData() {
        getLoyaltyInfo()
        getBanners()
        getCatalog()
        getAvatar()
    }

    private fun getBanners() {
        viewModelScope.launch {
            try {
                val response = bannerRepository.getLoyaltyBanners()
                _state.update {
                    it.copy(banners = response)
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(banners = emptyList())
                }
            }
        }
    }

    private fun getLoyaltyInfo() {
        viewModelScope.launch {

            // These two steps sit outside the try, so an exception here ends the coroutine without
            // setting userInfo to Error.
            val methods = userPreferencesRepository.getActiveMethods.first()
            effectChannelProfile.send(EffectProfile.Configurations(methods))

            try {
                // A null result skips the QR request and then fails at data!!, which the outer
                // catch turns into an Error state.
                val response =
                    RefreshTokenUseCase(
                        userPreferencesRepository,
                        profileRepository
                    ) { profileRepository.getProfile(it) }.invoke()

                if (response != null) {
                    // A profile without a loyalty card, or with a null body, requests no QR code;
                    // a null body then makes the outer catch mark userInfo as Error.
                    val cardNum = response.body()?.loyalty?.cards?.firstOrNull()?.num
                    if (cardNum != null) {
                        getQRCode(cardNum, response.body()!!.id.toString())
                    }
                }
                val data = response?.body()
                _state.update {
                    it.copy(userInfo = DataState.Success(data!!))
                }
                try {
                    profileLoyaltyInfo.value =
                        ProfileLoyaltyInfo(data!!.loyalty!!.balance!!.toInt(), data.loyalty!!.statusId!!.toInt())
                } catch (e: Exception) {
                    // Loyalty balance and status are optional; keep the previous values
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(userInfo = DataState.Error(""))
                }
            }
        }
    }

    private fun getCatalog() {
        viewModelScope.launch {
            try {
                val method = userPreferencesRepository.getActiveMethods.first()
                // With the showcase flag off, the coroutine returns before touching catalog, so it
                // keeps its current value (empty at first).
                if (!method.enable_personal_impression_showcase) return@launch
                val response =
                    profileRepository.getCatalogProduct("Token ${userPreferencesRepository.token.first()}")
                _state.update {
                    // A null body throws on !!, and the catch then clears catalog to an empty
                    // list.
                    it.copy(catalog = response.body()!!)
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(catalog = emptyList())
                }
            }
        }
    }

    private fun getAvatar() {
        viewModelScope.launch {
            // Any failure while fetching is turned into null, so a failed request clears the
            // avatar instead of keeping the old one.
            val response = try {
                val result =
                    profileRepository.getAvatar("Token ${userPreferencesRepository.token.first()}")
                result
            } catch (e: Exception) {
                null
            }
            try {
                _state.update {
                    it.copy(avatar = response)
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(avatar = null)
                }
            }
        }
    }

    /**
     * Although marked suspend, it only launches a child coroutine and returns at once, so the
     * caller does not wait for the QR result.
     */
    private suspend fun getQRCode(cardNum: String, customerId: String) {
        viewModelScope.launch {
            try {
                val response = profileRepository.getQrCode(cardNum, customerId)
                // A null response and a thrown exception both end as Error with an empty message.
                if (response != null) {
                    _state.update {
                        it.copy(qrCode = DataState.Success(response))
                    }
                } else {
                    _state.update {
                        it.copy(qrCode = DataState.Error(""))
                    }
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(qrCode = DataState.Error(""))
                }
            }
        }
    }

}
