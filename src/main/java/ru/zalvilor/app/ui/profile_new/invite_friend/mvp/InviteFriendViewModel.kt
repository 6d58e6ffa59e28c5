/*
 * Loads the user's referral invite code and publishes it as a state flow for the screen to
 * observe. getData runs in viewModelScope and fetches the profile through RefreshTokenUseCase. If
 * the profile has referral promo codes, it publishes the first one; otherwise it calls
 * inviteFriendRegistration in the same coroutine to create a code. A thrown exception, a null
 * result or an unsuccessful response sets inviteCode to DataState.Error with an empty message.
 */
package ru.zalvilor.app.ui.profile_new.invite_friend.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class InviteFriendViewModel(private val userPreferencesRepository: UserPreferencesRepository): ViewModel() {

    /**
     * This same instance is passed into each RefreshTokenUseCase and also serves the request
     * inside its lambda.
     */
    internal val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(
            ApiFactoryBuilder.serviceMy
        )
    )

    /**
     * Starts as Loading, so observers show progress until a result or error replaces it; uiState
     * exposes it read-only.
     */
    private val _uiState = MutableStateFlow(
        InviteFriendViewState(
            DataState.Loading()
        )
    )
    val uiState: StateFlow<InviteFriendViewState> = _uiState

    fun getData() {

        viewModelScope.launch {
            // The use case is invoked with the request lambda; !! turns a null result into an
            // exception, which the generic catch reports as an error.
            val customerId = try {
                RefreshTokenUseCase(
                        userPreferencesRepository,
                        profileRepository
                ) {
                    profileRepository.getProfile(it)
                }()!!
            } catch (e: CancellationException) {
                // CancellationException is an Exception, so it is rethrown first; otherwise
                // cancelling viewModelScope would show up as a load error.
                throw e
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                            inviteCode = DataState.Error("")
                    )
                }
                return@launch
            }
            if (customerId.isSuccessful) {
                    // Uses the first referral code. An empty list triggers registration, with
                    // customer id 0 if the profile has no id.
                    if (customerId.body()!!.referralPromocodes!!.isNotEmpty()){
                        _uiState.update {
                            it.copy(
                                    inviteCode = DataState.Success(customerId.body()!!.referralPromocodes!![0].code.toString())
                            )
                        }
                    } else
                        // No referral code yet: register one for this customer
                        inviteFriendRegistration(customerId.body()!!.id?.toLong() ?: 0L)
            } else {
                _uiState.update {
                    it.copy(
                            inviteCode = DataState.Error("")
                    )
                }
            }
        }

    }


    /**
     * Suspends inside getData's coroutine, so its outcome replaces Loading in the same launch.
     */
    suspend fun inviteFriendRegistration(customerId: Long) {
        val code = try {
            RefreshTokenUseCase(
                    userPreferencesRepository,
                    profileRepository
            ) {
                profileRepository.registrationInviteFriend(it, customerId)
            }()!!
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _uiState.update {
                it.copy(
                        inviteCode = DataState.Error("")
                )
            }
            return
        }

        if (code.isSuccessful) {
            _uiState.update {
                it.copy(
                        inviteCode = DataState.Success(code.body()!!.code)
                )
            }

        } else {
            _uiState.update {
                it.copy(
                        inviteCode = DataState.Error("")
                )
            }
        }
    }
}
