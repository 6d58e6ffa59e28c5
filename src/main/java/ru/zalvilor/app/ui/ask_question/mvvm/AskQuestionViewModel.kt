/*
 * Collects a support question and delivers it either as a multipart form sent through the feedback
 * repository or as a formatted text message to a bot endpoint. The screen first calls getUserInfo
 * to receive stored user details as a one-shot effect, then calls sendQuestion, which picks the
 * route from a flag. Both routes write Loading, then Success or Error, into one shared state flow
 * that the screen observes. Repositories are built directly from the shared API factory services
 * rather than injected.
 */
package ru.zalvilor.app.ui.ask_question.mvvm

import android.os.Build
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.File
import java.io.IOException

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.AvangardBotRemoteDataSource
import ru.zalvilor.app.data_source.FeedbackRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.error_bot.ErrorMessageBody
import ru.zalvilor.app.repository.AvangardBotRepository
import ru.zalvilor.app.repository.FeedbackRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class AskQuestionViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Starts as Loading, so observers see Loading before any send has run; Success and Error
     * always carry an empty string, so only the state type matters.
     */
    private val _uiState = MutableStateFlow<DataState<String>>(DataState.Loading())
    val uiState: StateFlow<DataState<String>> = _uiState

    private val profileRepository: ProfileRepository = ProfileRepository(
        ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy)
    )
    private val avangardBotRepository = AvangardBotRepository(
        AvangardBotRemoteDataSource(ApiFactoryBuilder.serviceErrorBot)
    )
    private val feedbackRepository: FeedbackRepository = FeedbackRepository(
        FeedbackRemoteDataSource(ApiFactoryBuilder.serviceMy)
    )

    /**
     * Buffered channel holds one-shot effects until the screen collects them, and receiveAsFlow
     * hands each effect to a single collector, so it is not replayed after a configuration change
     * the way the state flow is.
     */
    private val effectChannel = Channel<AskQuestionEffect>(Channel.BUFFERED)
    val effectFlow: Flow<AskQuestionEffect> = effectChannel.receiveAsFlow()

    fun getUserInfo() {
        viewModelScope.launch {
            // first() reads the current stored value once instead of staying subscribed to later
            // updates.
            val userInfo = userPreferencesRepository.getUserInfo().first()
            effectChannel.send(
                AskQuestionEffect.GetUserInfo(userInfo)
            )
        }
    }

    fun sendQuestion(
        email: String,
        name: String,
        phone: String,
        message: String,
        file: File?,
        isSendToBot: Boolean,
    ) {
        // The bot route sends only the message text; email, name, phone and file are used only by
        // the back-end route.
        if (isSendToBot) sendQuestionToBot(message) else sendQuestionToBack(
            message = message,
            email = email,
            phone = phone,
            name = name,
            file = file
        )
    }

    /*
            Send Question To Back Domen
    */
    fun sendQuestionToBack(
        message: String,
        email: String,
        phone: String,
        name: String,
        file: File?
    ) {
        viewModelScope.launch {
            _uiState.value = DataState.Loading()
            val body: MultipartBody
            // With a file the form gets an extra "files" part; both branches send the same
            // "message" and "email" parts. The message part appends the phone and the name on
            // separate labelled lines after the user's text.
            if (file != null) {
                body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "files",
                        file.name,
                        file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    )
                    .addFormDataPart("message", "$message\nТелефон: $phone\nИмя: $name")
                    .addFormDataPart("email", email)
                    .build()
            } else {
                body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("message", "$message\nТелефон: $phone\nИмя: $name")
                    .addFormDataPart("email", email)
                    .build()
            }


            // The use case receives both repositories and a lambda that takes a token and posts
            // the already built body, so the body is fixed before any token is obtained.
            val refreshTokenUseCase = RefreshTokenUseCase(
                userPreferencesRepository,
                profileRepository,
                { token ->
                    feedbackRepository.sendQuestionToEmailOnMain(
                        token,
                        body
                    )
                }
            )

            // The use case result is force-unwrapped, so a null result throws inside the coroutine
            // instead of producing an Error state.
            val response = refreshTokenUseCase()!!
            // Both branches log under the same "tag" tag: the body on success and the HTTP code
            // otherwise.
            if (response.isSuccessful) {
                _uiState.value = DataState.Success("")
                Log.i(
                    "tag",
                    "Error Feeeed back " + response.body()
                )
            } else {
                _uiState.value = DataState.Error("")
                Log.i(
                    "tag",
                    "Error Feeeed back " + response.code()
                )
            }
        }
    }

    /*
            Send Question To Avangard bot
    */
    fun sendQuestionToBot(message: String) {
        viewModelScope.launch {
            // With these two literals the check is false, so the message is labelled Android with
            // an FCMToken prefix.
            val isHuawei = "googleVersion".contains("huaweiVersion")
            val platform = if (isHuawei) "Huawei" else "Android"
            val token = if (isHuawei) "HCMToken" else "FCMToken"
            val model = Build.MANUFACTURER + " " + Build.MODEL

            _uiState.value = DataState.Loading()

            // The text bundles the stored Firebase token, app version, platform, OS release,
            // device model, support tag, email and message. A stored email with no "@" is replaced
            // by "No Email", and the user info is read a second time to insert the real address.
            val response = try { avangardBotRepository.sendMessage(
                ErrorMessageBody(
                    -1001573503471,
                    "$token:\n${userPreferencesRepository.getFirebaseToken().first()} " +
                            "\n Version - 2.28," +
                            "\n Device - $platform," +
                            "\n Version OS - ${Build.VERSION.RELEASE}," +
                            "\n Model - $model," +
                            "\n Tag : @support_user " +
                            (if (!userPreferencesRepository.getUserInfo().first().email.contains("@")) "\n Email : No Email" else "\n Email : ${
                                userPreferencesRepository.getUserInfo().first().email
                            }") +
                            " \n Message: $message"
                )
            ) } catch (exception: IOException) {
                // Only IOException becomes Error here; any other exception from the repository or
                // preferences is not caught in this block.
                _uiState.value = DataState.Error("")
                return@launch
            }
            // An HTTP response that is received but not successful also ends in Error, matching
            // the back-end route.
            if (response.isSuccessful) {
                _uiState.value = DataState.Success("")
            } else {
                _uiState.value = DataState.Error("")
            }
        }
    }
}
