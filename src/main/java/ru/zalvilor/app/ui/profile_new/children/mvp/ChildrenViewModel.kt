/*
 * Holds the children screen's state and runs load, delete and update calls for the current user
 * against the remote API. Each call reads the user id from preferences and runs its request
 * through RefreshTokenUseCase with the token it supplies. An IOException is treated as a failed
 * response. Load results go into uiState as a DataState, a successful delete triggers a reload,
 * and a successful update sends a one-time Notification through effectFlow.
 */
package ru.zalvilor.app.ui.profile_new.children.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import java.io.IOException

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ChildrenRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.child.ChildUpdate
import ru.zalvilor.app.repository.ChildrenRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class ChildrenViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
): ViewModel() {
    /**
     * Starts in Loading, so the first value observers get is Loading even before fetchChildren
     * runs.
     */
    private val _uiState = MutableStateFlow(
        ChildrenViewState(
            DataState.Loading()
        )
    )
    /**
     * Read-only view of _uiState. Only this class changes it, and each change goes through update
     * with copy, so the other fields of ChildrenViewState are kept.
     */
    val uiState: StateFlow<ChildrenViewState> = _uiState

    /**
     * Both repositories are built here on the same ApiFactoryBuilder.serviceMy, so they cannot be
     * replaced from outside the class.
     */
    private val childrenRepository = ChildrenRepository(
        ChildrenRemoteDataSource(
            ApiFactoryBuilder.serviceMy
        )
    )
    /**
     * Used only as an argument to RefreshTokenUseCase and never called directly in this class.
     */
    private val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(
            ApiFactoryBuilder.serviceMy
        )
    )

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills.
     * receiveAsFlow hands each effect to a single collector, so an effect is delivered once even
     * if the screen collects again.
     */
    private val effectChannel = Channel<ChildrenInfoEffect>(Channel.BUFFERED)
    val effectFlow: Flow<ChildrenInfoEffect> = effectChannel.receiveAsFlow()

    fun fetchChildren() {
        viewModelScope.launch {
            // Reset to Loading on every call, so a reload after a delete shows Loading again
            // before the new list arrives.
            _uiState.update {
                it.copy(
                    children = DataState.Loading()
                )
            }

            val response = try {
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository
                ) { token ->
                    val userId = userPreferencesRepository.getUserInfo().first().userId
                    childrenRepository.getChildren(
                        token = token,
                        userId = userId
                    )
                }.invoke()
            } catch (e: IOException) {
                null
            }

            // A null result from a network failure and an unsuccessful response both end in the
            // same Error state, with no message text.
            if (response != null && response.isSuccessful) {
                _uiState.update {
                    it.copy(
                        children = DataState.Success(response.body()!!)
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        children = DataState.Error("")
                    )
                }
            }
        }
    }

    fun deleteChild(childId: Int) {
        viewModelScope.launch {
            val response = try {
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository
                ) { token ->
                    val userId = userPreferencesRepository.getUserInfo().first().userId
                    childrenRepository.deleteChild(
                        token = token,
                        userId = userId,
                        childId = childId
                    )
                }.invoke()
            } catch (e: IOException) {
                null
            }

            // A failed delete reports nothing, and the list in uiState stays as it was.
            if (response != null && response.isSuccessful) {
                // Launches a separate coroutine for the reload, so this one finishes without
                // waiting for the new list.
                fetchChildren()
            }
        }
    }

    fun updateChildren(childId: Int, firstName: String, birthday: String, gender: Int) {
        viewModelScope.launch {
            val response = try {
                RefreshTokenUseCase(
                    userPreferencesRepository = userPreferencesRepository,
                    profileRepository = profileRepository
                ) { token ->
                    val userId = userPreferencesRepository.getUserInfo().first().userId
                    childrenRepository.updateChildren(
                        token = token,
                        childBodyUpdate = ChildUpdate(
                            user_id = userId,
                            child_id = childId,
                            firstName = firstName,
                            birthday = birthday,
                            gender = gender
                        )
                    )
                }.invoke()
            } catch (e: IOException) {
                null
            }

            // Only success sends an effect, and uiState is not reloaded after an update. A failed
            // update changes no state and sends no effect.
            if (response != null && response.isSuccessful) {
                effectChannel.send(
                    ChildrenInfoEffect.Notification(
                        text = "Изменения были успешно сохранены"
                    )
                )
            }
        }
    }
}
