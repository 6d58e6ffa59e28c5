/*
 * Adds a child for the stored user and reports the outcome as one-shot effects. createChild
 * launches a coroutine in viewModelScope that builds a RefreshTokenUseCase around a lambda, which
 * reads the user id from preferences and calls the children repository with the token it is given.
 * The result of running the use case decides which effects are pushed into a buffered channel that
 * the UI collects through effectFlow.
 */
package ru.zalvilor.app.ui.profile_new.children.children_add.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import java.io.IOException
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ChildrenRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.repository.ChildrenRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class AddChildrenViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Buffered, so send suspends only when the buffer is full; receiveAsFlow hands each effect to
     * a single collector, so effects are consumed once and not replayed.
     */
    private val effectChannel = Channel<AddChildrenEffect>(Channel.BUFFERED)
    val effectFlow: Flow<AddChildrenEffect> = effectChannel.receiveAsFlow()

    private val childrenRepository: ChildrenRepository =
        ChildrenRepository(ChildrenRemoteDataSource(ApiFactoryBuilder.serviceMy))
    private val profileRepository: ProfileRepository =
        ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    fun createChild(firstName: String, birthday: String, gender: Int) {
        viewModelScope.launch {
            val useCase = RefreshTokenUseCase(
                userPreferencesRepository = userPreferencesRepository,
                profileRepository = profileRepository
            ) { token ->
                val userId = userPreferencesRepository.getUserInfo().first().userId
                childrenRepository.createChild(
                    token = token,
                    userId = userId,
                    firstName = firstName,
                    birthday = birthday,
                    gender = gender
                )
            }

            // An IOException becomes null so that it falls into the failure branch; other
            // exceptions propagate out of the coroutine.
            val response = try {
                useCase()
            } catch (e: IOException) {
                null
            }

            if (response != null && response.isSuccessful) {
                // The notification is sent before the back navigation, so the collector sees the
                // message first.
                effectChannel.send(AddChildrenEffect.Notification("Ребенок успешно добавлен"))
                effectChannel.send(AddChildrenEffect.Navigation.ToBack)
            } else {
                effectChannel.send(AddChildrenEffect.Notification("Ошибка при добавлении ребенка, проверьте введенные вами данные"))
            }
        }
    }
}
