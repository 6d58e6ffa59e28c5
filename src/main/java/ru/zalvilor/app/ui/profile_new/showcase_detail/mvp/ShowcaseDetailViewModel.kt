/*
 * Loads one points-store product and the user's card balance and publishes both through uiState.
 * getData launches a coroutine in viewModelScope that runs two requests in order, each wrapped in
 * RefreshTokenUseCase: first the profile, then the product by id. The profile response supplies
 * cardBalance and the product response supplies productDetail. Each failure path writes
 * DataState.Error with an empty message and ends the coroutine.
 */
package ru.zalvilor.app.ui.profile_new.showcase_detail.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import java.io.IOException

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class ShowcaseDetailViewModel(private val userPreferencesRepository: UserPreferencesRepository): ViewModel() {
    internal val profileRepository =
        ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    /**
     * State begins as Loading with a balance of 0 until getData reports.
     */
    private val _uiState = MutableStateFlow(ShowcaseDetailViewState(DataState.Loading(), 0))
    val uiState: StateFlow<ShowcaseDetailViewState> = _uiState

    fun getData(itemId: Long){
        viewModelScope.launch {
            // Only an IOException from the profile request is caught here, and it ends the load as
            // an error.
            val callUserData = try {
                RefreshTokenUseCase(
                    userPreferencesRepository,
                    profileRepository
                ) {
                    profileRepository.getProfile(
                        it
                    )
                }.invoke()
            } catch (e: IOException) {
                _uiState.update { currentState ->
                    currentState.copy(
                        productDetail = DataState.Error("")
                    )
                }
                return@launch
            }

            // The balance is num of the first loyalty card parsed with toInt, so a num of "1500"
            // gives 1500; a missing card or a non-numeric num throws into the catch below.
            try {
                _uiState.update { currentState ->
                    currentState.copy(
                        cardBalance = callUserData?.body()?.loyalty?.cards?.get(0)!!.num.toInt()
                    )
                }
            }catch (e: Exception){
                // the balance stays as it is when the profile has no usable card data
            }

            // An unsuccessful profile response stops here, so the product request is sent only
            // after a successful profile.
            if(!callUserData!!.isSuccessful){
                _uiState.update { currentState ->
                    currentState.copy(
                        productDetail = DataState.Error("")
                    )
                }
                return@launch
            }

            val call = RefreshTokenUseCase(
                userPreferencesRepository,
                profileRepository
            ) {
                profileRepository.getProductForPointById(
                    it,
                    itemId
                )
            }.invoke()

            // Any non-success status of the product response becomes Error with an empty message.
            if (call!!.isSuccessful) {
                _uiState.update { currentState ->
                    currentState.copy(
                        productDetail = DataState.Success(call.body()!!)
                    )
                }
            } else {
                _uiState.update { currentState ->
                    currentState.copy(
                        productDetail = DataState.Error("")
                    )
                }
            }
        }
    }
}
