/*
 * Drives a profile-settings screen: each public method starts a coroutine in viewModelScope, calls
 * one ProfileRepository endpoint and turns the HTTP outcome into a one-shot effect for the view.
 * Every method except getAvatar wraps its request in a RefreshTokenUseCase block that receives the
 * token as `it`. The block is invoked immediately and its nullable response is force-unwrapped.
 * Messages and navigation go out through a buffered effect channel. Only the avatar load writes to
 * the persistent uiState.
 */
package ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vk.sdk.api.GsonHolder

import java.io.File
import java.io.IOException

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.common.getMessageInErrorBody
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.loyalty.OrderError
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class ChangeUserInfoViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {
    /**
     * The repository is built here over ApiFactoryBuilder.serviceMy rather than injected, so every
     * instance of this view model makes its own repository.
     */
    internal val profileRepository: ProfileRepository = ProfileRepository(
        ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy),
    )

    /**
     * The avatar starts as Loading and stays that way until getAvatar finishes, so the view should
     * call getAvatar to leave that state.
     */
    private val _uiState = MutableStateFlow(ChangeUserInfoViewState(avatarBody = DataState.Loading()))
    val uiState: StateFlow<ChangeUserInfoViewState> = _uiState

    /**
     * receiveAsFlow hands each effect to a single collector. With BUFFERED capacity, effects sent
     * while no one is collecting wait in the buffer and are not dropped.
     */
    private val effectChannel = Channel<ChangeUserInfoEffect>(Channel.BUFFERED)
    val effectFlow = effectChannel.receiveAsFlow()

    /**
     * Only the named fields are sent as one UserInfoUser. Omitted optional arguments go to the
     * server as null rather than being taken from the current profile.
     */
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
        pushId: String,
    ) {
        viewModelScope.launch {
            try {
            // The lambda is the request, and the trailing () runs the use case. A null result
            // fails at !! with a NullPointerException, which the IOException handler below does
            // not catch.
            RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                profileRepository.sendProfile(
                    it,
                    UserInfoUser(
                        birthday = birthday,
                        city = city,
                        country = country,
                        firstname = firstname,
                        gender = gender,
                        lastname = lastname,
                        middlename = middlename,
                        region = region,
                        channels = channels,
                        pushId = pushId,
                    )
                )
            }()!!.let {
                // isSuccessful covers 2xx codes. Every other status is reported from the error
                // body instead of being thrown.
                if (it.isSuccessful) {
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(
                            "Успешное сохранение данных"
                        )
                    )
                } else {
                    val message = it.getMessageInErrorBody() ?: "Ошибка при сохранении данных"
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(message)
                    )
                }
            }
            } catch (e: IOException) {
                // Network failures during the request are shown with the same generic save-failure
                // text as an unreadable error response.
                effectChannel.send(ChangeUserInfoEffect.Notification("Ошибка при сохранении данных"))
            }
        }
    }

    /**
     * On success this navigates to verification instead of notifying. The phone is not changed
     * until verifyNewPhone confirms it with a code.
     */
    fun changePhone(
        newPhone: String,
    ) {
        viewModelScope.launch {
            try {
            RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                profileRepository.changePhone(it, newPhone)
            }()!!.let {
                // The new number travels in the effect so the verification screen can pass it back
                // to verifyNewPhone.
                if (it.isSuccessful) {
                    effectChannel.send(
                        ChangeUserInfoEffect.ToVerifyFragment(
                            verifyPhone = newPhone
                        )
                    )
                } else {
                    // This parses the error body as OrderError instead of using
                    // getMessageInErrorBody. A missing body (errorBody()!!) or malformed JSON
                    // lands in the catch and falls back to the generic text.
                    val message = try {
                        val e = GsonHolder.gson.fromJson(
                            it.errorBody()!!.string(),
                            OrderError::class.java
                        )
                        "Ошибка: ${e.errorMessage}"
                    } catch (ex: Exception) {
                        "Ошибка при сохранении данных"
                    }
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(message)
                    )
                }
            }
            } catch (e: IOException) {
                effectChannel.send(ChangeUserInfoEffect.Notification("Ошибка при сохранении данных"))
            }
        }
    }

    fun verifyNewPhone(
        phone: String,
        code: String,
    ) {
        viewModelScope.launch {
            try {
            RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                profileRepository.verifyNewPhone(it, phone, code)
            }()!!.let {
                // Unlike the other methods, a failed verification ignores the server's error body
                // and always shows the generic message.
                if (it.isSuccessful) {
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(
                            "Номер телефона успешно изменен"
                        )
                    )
                } else {
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(
                            "Ошибка при сохранении данных"
                        )
                    )
                }
            }
            } catch (e: IOException) {
                effectChannel.send(ChangeUserInfoEffect.Notification("Ошибка при сохранении данных"))
            }
        }
    }

    /**
     * Success here only means the server accepted the request. The notification tells the user to
     * confirm via a link sent to the new address.
     */
    fun changeEmail(
        newEmail: String,
    ) {
        viewModelScope.launch {
            try {
            RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                profileRepository.changeEmail(it, newEmail)
            }()!!.let {
                if (it.isSuccessful) {
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(
                            "На ваш новый E-mail была выслана ссылка для активации"
                        )
                    )
                } else {
                    // An error body without a message shows the generic save-failure text.
                    val message = it.getMessageInErrorBody() ?: "Ошибка при сохранении данных"
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(message)
                    )
                }
            }
            } catch (e: IOException) {
                effectChannel.send(ChangeUserInfoEffect.Notification("Ошибка при сохранении данных"))
            }
        }
    }

    fun sendAvatar(
        image: File,
    ) {
        viewModelScope.launch {
            try {
            RefreshTokenUseCase(userPreferencesRepository, profileRepository) {
                // The multipart part is built inside the block, so file reading happens within the
                // same IOException handling as the upload.
                val img = ProfileGateway.parseImageToMultipart(image, "avatar")
                profileRepository.sendAvatar(
                    token = it, file = img
                )
            }()!!.let {
                if (it.isSuccessful) {
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(
                            "Фото успешно изменено"
                        )
                    )
                } else {
                    // The server message is only logged, together with the status code and file
                    // path, and the user sees the generic failure text.
                    val er = it.getMessageInErrorBody()
                    Log.i("tag", "AVATAR ${it.code()}// mess $er /// $image")
                    effectChannel.send(
                        ChangeUserInfoEffect.Notification(
                            "Ошибка при сохранении данных"
                        )
                    )
                }
            }
            } catch (e: IOException) {
                effectChannel.send(ChangeUserInfoEffect.Notification("Ошибка при сохранении данных"))
            }
        }
    }

    /**
     * This call bypasses RefreshTokenUseCase. It reads the first emitted stored token and sends it
     * with a "Token " prefix.
     */
    fun getAvatar() {
        viewModelScope.launch {
            // first() suspends until the token flow emits. An IOException from the request is
            // mapped to null, so it is shown the same way as a null body.
            val avatar: AvatarBody? = try {
                profileRepository.getAvatar("Token ${userPreferencesRepository.getToken().first()}")
            } catch (e: IOException) {
                null
            }
            // A null avatar and a network error both produce the Error state, so the view cannot
            // tell them apart.
            if (avatar != null) {
                _uiState.update {
                    it.copy(avatarBody = DataState.Success(avatar))
                }
            } else {
                _uiState.update {
                    it.copy(avatarBody = DataState.Error(""))
                }
            }
        }
    }

}
