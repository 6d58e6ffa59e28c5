/*
 * Handles sign-in for five entry points: email and password, two flows that first fetch the user's
 * profile from a provider with a token, and two flows whose profile data the caller already holds.
 * Every path sets Loading, calls the backend through profileRepository and, on an HTTP success,
 * writes the authorized flag, session id, tokens, user info and loyalty info into
 * userPreferencesRepository before setting Success. On an HTTP failure every path sets Error and
 * sends a one-shot Notification on the effect channel, with one text for code 500 and another for
 * every other code. The UI reads the lasting state from authUiState and the one-time messages from
 * effectFlow.
 */
package ru.zalvilor.app.ui.profile.authorization.mvp

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.MailRuRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.data_source.YandexRemoteDataSource
import ru.zalvilor.app.domain.mail_ru.LoginMailRuBody
import ru.zalvilor.app.domain.profile.LogInGoogleBody
import ru.zalvilor.app.domain.vk.LoginVkBody
import ru.zalvilor.app.domain.yandex.LoginYandexBody
import ru.zalvilor.app.repository.MailRuRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.repository.YandexRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.AttachNotificationUseCase

/**
 * Only the preferences repository comes in from outside; the three network repositories below are
 * built by the ViewModel itself from ApiFactoryBuilder services, so they can't be swapped for
 * tests through the constructor.
 */
class AuthorizationViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Тут работаем с данными авторизации и собственно самим авторизационным процессом
     * тут сотрудничаем с сетью
     * во View стейет флоу передаем информацию о состоянии загрузки/ошибке
     * А успешные результаты, например сохранение токена идут в userPreferencesRepository
     */

    private val _authUiState: MutableStateFlow<AuthViewState> =
        MutableStateFlow(AuthViewState(state = DataState.Default()))
    /**
     * Read-only view of the state. A login call moves it from Default or a previous result to
     * Loading, then to Success or Error; a caught exception can leave it at Loading.
     */
    val authUiState: StateFlow<AuthViewState> = _authUiState

    /**
     * Used only to fetch the user's profile with the OAuth token in loginWithYandex; the backend
     * login itself still goes through profileRepository.
     */
    private val yandexRepository =
        YandexRepository(YandexRemoteDataSource(ApiFactoryBuilder.serviceYandexAuth))

    /**
     * Used only to fetch the user's profile with the access token in loginWithMailRu; the backend
     * login goes through profileRepository afterwards.
     */
    private val mailRuRepository =
        MailRuRepository(MailRuRemoteDataSource(ApiFactoryBuilder.serviceMailRuAuth))

    /**
     * Does the actual backend login for all five paths and returns the body with the token,
     * profile, session id and user id that get stored.
     */
    private val profileRepository =
        ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))

    /**
     * A BUFFERED channel lets send() return without waiting for a collector until the buffer
     * fills. Because receiveAsFlow consumes each element, a notification reaches a single
     * collector once and is not replayed to a new one after rotation, unlike authUiState.
     */
    private val effectChannel = Channel<AuthEffect>(Channel.BUFFERED)
    val effectFlow: Flow<AuthEffect> = effectChannel.receiveAsFlow()

    /**
     * Email and password login: the password is turned into an MD5 hex string here and only that
     * hash goes to the server, then the whole success chain runs in this coroutine.
     */
    fun logIn(email: String, password: String) {
        viewModelScope.launch {
            _authUiState.update { it.copy(state = DataState.Loading()) }
            // Nullable because getInstance can throw NoSuchAlgorithmException, which the empty
            // catch below silently swallows.
            var m: MessageDigest? = null
            var pass: String

            try {
                m = MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
            }

            if (m != null) {
                m.update(password.toByteArray(), 0, password.length)
            }

            // На сервер уходит MD5-хэш пароля в hex
            val passHash = m?.digest()
            // The signum 1 makes BigInteger read the 16 digest bytes as a positive number, so no
            // minus sign appears; toString(16) drops leading zeros, so a digest whose first hex
            // digit is 0 yields 31 characters instead of 32.
            pass = BigInteger(1, passHash).toString(16)
            // Adds a single leading zero when the string isn't 32 characters, e.g. a 31-character
            // hex string becomes 32.
            if (pass.length != 32) {
                pass = "0" + pass
            }

            // The server gets the raw email and the hex hash, never the plain password.
            val response = profileRepository.login(
                email = email,
                passwordHash = pass
            )
            // Only an HTTP 2xx gets here. Each preference write below is a suspend call awaited in
            // turn, so they finish in this order before Success is set.
            if (response.isSuccessful) {
                userPreferencesRepository.updateIsAuthorized(isAuthorized = true)

                // The backend token is sent with the "Token " prefix, while updateAllTokens below
                // stores it without the prefix.
                AttachNotificationUseCase().invoke(
                    token = "Token ${response.body()!!.token.token}",
                    pushId = response.body()!!.profile.pushId.toString()
                )

                // Any exception from saving the session id is swallowed here, so the user info,
                // loyalty info and tokens are still saved and Success is still set.
                try {
                    saveCookie(response.body()!!.user_session_id.toString())
                } catch (e: Exception) {

                }

                // Missing profile fields are stored as empty strings and a missing id as -1.
                userPreferencesRepository.updateUserInfo(
                    firstName = response.body()!!.profile.firstname ?: "",
                    lastName = response.body()!!.profile.lastname ?: "",
                    email = response.body()!!.profile.email ?: "",
                    id = response.body()!!.profile.id ?: -1,
                    phone = response.body()!!.profile.phone ?: ""
                )

                // Only the first loyalty card is read. With no loyalty object or a null card list,
                // the status name and card number become "" and statusId becomes -1; in this path
                // statusId is converted with toInt() before it is stored.
                userPreferencesRepository.updateLoyaltyInfo(
                    statusName = response.body()!!.profile.loyalty?.statusName
                        ?: "",
                    cardNum = response.body()!!.profile.loyalty?.cards?.get(
                        0
                    )?.num ?: "",
                    statusId = response.body()!!.profile.loyalty?.cards?.get(
                        0
                    )?.statusId?.toInt() ?: -1,
                )

                // The access and refresh tokens are stored as given; a missing hawk_token is
                // stored as an empty string.
                userPreferencesRepository.updateAllTokens(
                    token = response.body()!!.token.token,
                    refreshToken = response.body()!!.token.refreshToken,
                    hawkToken = response.body()!!.hawk_token?.token ?: ""
                )

                // Success carries "email" here, while the other login paths pass an empty string.
                _authUiState.update {
                    it.copy(
                        state = DataState.Success(data = "email")
                    )
                }

            } else {
                // Only the HTTP message and code go to the log; the error body isn't read.
                Log.i(
                    "tag",
                    "logIn error ${response.message()} // ${response.code()} "
                )
                // The Error state carries an empty message in this path, so the UI text comes only
                // from the effect below.
                _authUiState.update {
                    it.copy(
                        state = DataState.Error("")
                    )
                }
                // 500 gets the "something went wrong, we're already working on it" text; every
                // other failure code gets the generic "error signing in to the account" text.
                if(response.code() == 500) {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Что то пошло не так - мы уже работаем над устранением проблемы"
                        )
                    )
                } else {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Произошла ошибка при входе в учётную запись"
                        )
                    )
                }
            }


        }
    }

    /**
     * Two steps: first get the user's profile from the provider with oauthToken, then hand it to
     * saveDataOnYandex for the backend login. The state stays Loading between the two calls, and
     * only saveDataOnYandex sets Success.
     */
    fun loginWithYandex(oauthToken: String) {
        viewModelScope.launch {
            _authUiState.update { it.copy(state = DataState.Loading()) }
            val response = yandexRepository.getUserInfo(oAuthToken = oauthToken)

            if (response.isSuccessful) {
                // The provider id arrives as a string and is turned into an Int with toInt(). The
                // account photo is always passed as an empty string in this flow.
                saveDataOnYandex(
                    uid = response.body()!!.id.toInt(),
                    email = response.body()!!.default_email,
                    firstName = response.body()!!.first_name,
                    lastName = response.body()!!.last_name,
                    accountPhoto = ""
                )
            } else {
                // Reached only when the provider profile request fails; a backend failure is
                // handled inside saveDataOnYandex instead.
                _authUiState.update {
                    it.copy(
                        state = DataState.Error("")
                    )
                }
                if(response.code() == 500) {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Что то пошло не так - мы уже работаем над устранением проблемы"
                        )
                    )
                } else {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Произошла ошибка при входе в учётную запись"
                        )
                    )
                }
            }

        }

    }

    /**
     * Called only from loginWithYandex after the provider profile is fetched. Its success chain
     * attaches notifications first, then saves the session id with no try around it, and only then
     * stores the tokens, user info and loyalty info.
     */
    private suspend fun saveDataOnYandex(
        uid: Int,
        email: String?,
        firstName: String?,
        lastName: String?,
        accountPhoto: String?
    ) {
        val response = profileRepository.loginWithYandex(
            loginYandexBody = LoginYandexBody(
                uid = uid,
                email = email,
                first_name = firstName,
                last_name = lastName,
                account_photo = accountPhoto
            )
        )

        if (response.isSuccessful) {
            userPreferencesRepository.updateIsAuthorized(true)

            AttachNotificationUseCase().invoke(
                token = "Token ${response.body()!!.token.token}",
                pushId = response.body()!!.profile.pushId.toString()
            )
            saveCookie(response.body()!!.user_session_id.toString())

            userPreferencesRepository.updateAllTokens(
                token = response.body()!!.token.token,
                refreshToken = response.body()!!.token.refreshToken,
                hawkToken = response.body()!!.hawk_token?.token ?: ""
            )

            // Here the stored id comes from the top-level user_id with -1 as fallback, not from
            // profile.id as in logIn and logInGoogle.
            userPreferencesRepository.updateUserInfo(
                firstName = response.body()!!.profile.firstname ?: "",
                lastName = response.body()!!.profile.lastname ?: "",
                email = response.body()!!.profile.email ?: "",
                id = response.body()!!.user_id ?: -1,
                phone = response.body()!!.profile.phone ?: ""
            )

            // Same first-card rule as in logIn, but statusId is stored as it comes, without
            // toInt().
            userPreferencesRepository.updateLoyaltyInfo(
                statusName = response.body()!!.profile.loyalty?.statusName
                    ?: "",
                cardNum = response.body()!!.profile.loyalty?.cards?.get(
                    0
                )?.num ?: "",
                statusId = response.body()!!.profile.loyalty?.cards?.get(
                    0
                )?.statusId ?: -1,
            )

            _authUiState.update {
                it.copy(
                    state = DataState.Success(data = "")
                )
            }

        } else {
            // Unlike logIn, the Error state here carries the response's message() text.
            _authUiState.update {
                it.copy(
                    state = DataState.Error(response.message())
                )
            }
            if(response.code() == 500) {
                effectChannel.send(
                    AuthEffect.Notification(
                        message = "Что то пошло не так - мы уже работаем над устранением проблемы"
                    )
                )
            } else {
                effectChannel.send(
                    AuthEffect.Notification(
                        message = "Произошла ошибка при входе в учётную запись"
                    )
                )
            }
        }

    }


    /**
     * Single step: the caller already holds the profile data, so it goes straight into LoginVkBody
     * with no provider request first.
     */
    fun loginWithVk(uid: Int, email: String, firstName: String, lastName: String, account_photo: String) {

        viewModelScope.launch {
            _authUiState.update { it.copy(state = DataState.Loading()) }
            val response = profileRepository.loginWithVk(
                loginVkBody = LoginVkBody(
                    uid = uid, email = email, first_name = firstName, last_name = lastName, account_photo = account_photo
                )
            )
            if (response.isSuccessful) {
                userPreferencesRepository.updateIsAuthorized(true)
                // Here the session id is saved before notifications are attached, and no try wraps
                // either call.
                saveCookie(response.body()!!.user_session_id.toString())
                AttachNotificationUseCase().invoke(
                    token = "Token ${response.body()!!.token.token}",
                    pushId = response.body()!!.profile.pushId.toString()
                )
                userPreferencesRepository.updateAllTokens(
                    token = response.body()!!.token.token,
                    refreshToken = response.body()!!.token.refreshToken,
                    hawkToken = response.body()!!.hawk_token?.token ?: ""
                )
                // user_id is passed with no fallback, unlike the other paths that default to -1.
                userPreferencesRepository.updateUserInfo(
                    firstName = response.body()!!.profile.firstname ?: "",
                    lastName = response.body()!!.profile.lastname ?: "",
                    email = response.body()!!.profile.email ?: "",
                    id = response.body()!!.user_id,
                    phone = response.body()!!.profile.phone ?: ""
                )
                userPreferencesRepository.updateLoyaltyInfo(
                    statusName = response.body()!!.profile.loyalty?.statusName ?: "",
                    cardNum = response.body()!!.profile.loyalty?.cards?.get(0)?.num ?: "",
                    statusId = response.body()!!.profile.loyalty?.cards?.get(0)?.statusId ?: -1,
                )

                _authUiState.update {
                    it.copy(
                        state = DataState.Success(data = "")
                    )
                }
            } else {
                _authUiState.update {
                    it.copy(
                        state = DataState.Error(response.message())
                    )
                }
                if(response.code() == 500) {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Что то пошло не так - мы уже работаем над устранением проблемы"
                        )
                    )
                } else {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Произошла ошибка при входе в учётную запись"
                        )
                    )
                }
            }
        }
    }


    /**
     * Single-step login with profile data the caller already holds; only the email is required,
     * and the names and photo may be null.
     */
    fun logInGoogle(
        first_name: String?,
        last_name: String?,
        email: String,
        account_photo: String?
    ) {

        // Passing SupervisorJob() makes a new Job the parent instead of viewModelScope's job, so
        // clearing the ViewModel does not cancel this coroutine; the dispatcher still comes from
        // viewModelScope.
        viewModelScope.launch(SupervisorJob()) {
            _authUiState.update { it.copy(state = DataState.Loading()) }
            val response = profileRepository.loginWithGoogle(
                logInGoogleBody = LogInGoogleBody(
                    email = email,
                    first_name = first_name,
                    last_name = last_name,
                    account_photo = account_photo,
                )
            )

            if (response.isSuccessful) {
                userPreferencesRepository.updateIsAuthorized(isAuthorized = true)
                // The session id is saved outside the try below, so an exception here is not
                // caught by it.
                saveCookie(response.body()!!.user_session_id.toString())
                // Any exception from the token, user info, loyalty or notification steps lands in
                // the catch, which skips the remaining steps in the block.
                try {
                    userPreferencesRepository.updateAllTokens(
                        token = response.body()!!.token.token,
                        refreshToken = response.body()!!.token.refreshToken,
                        hawkToken = response.body()!!.hawk_token?.token ?: ""
                    )

                    userPreferencesRepository.updateUserInfo(
                        firstName = response.body()!!.profile.firstname
                            ?: "",
                        lastName = response.body()!!.profile.lastname
                            ?: "",
                        email = response.body()!!.profile.email ?: "",
                        id = response.body()!!.profile.id ?: -1,
                        phone = response.body()!!.profile.phone ?: ""
                    )

                    userPreferencesRepository.updateLoyaltyInfo(
                        statusName = response.body()!!.profile.loyalty?.statusName
                            ?: "",
                        cardNum = response.body()!!.profile.loyalty?.cards?.get(
                            0
                        )?.num ?: "",
                        statusId = response.body()!!.profile.loyalty?.cards?.get(
                            0
                        )?.statusId?.toInt() ?: -1,
                    )

                    AttachNotificationUseCase().invoke(
                        token = "Token ${response.body()!!.token.token}",
                        pushId = response.body()!!.profile.pushId.toString()
                    )

                } catch (e: Exception) {
                    // Only the exception message is logged. Execution then falls through, so
                    // Success is set even when some preferences were not written.
                    Log.d("Tag", e.message.toString())
                }

                // Set after the try/catch, so this path reports Success whether or not the block
                // above completed.
                _authUiState.update {
                    it.copy(
                        state = DataState.Success(
                            data = ""
                        )
                    )
                }

            } else {
                _authUiState.update {
                    it.copy(
                        state = DataState.Error(response.message())
                    )
                }
                if(response.code() == 500) {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Что то пошло не так - мы уже работаем над устранением проблемы"
                        )
                    )
                } else {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Произошла ошибка при входе в учётную запись"
                        )
                    )
                }
            }

        }


    }

    /**
     * Same two-step shape as loginWithYandex: fetch the profile with accessToken through
     * mailRuRepository, then let saveDataOnMailRu do the backend login.
     */
    fun loginWithMailRu(accessToken: String) {
        viewModelScope.launch {
            _authUiState.update { it.copy(state = DataState.Loading()) }
            val response = mailRuRepository.getUserInfo(accessToken = accessToken)

            if (response.isSuccessful) {
                // Null email, names or image from the provider are turned into empty strings
                // before the backend call, and the id is turned into an Int with toInt().
                saveDataOnMailRu(
                    uid = response.body()!!.id.toInt(),
                    email = response.body()!!.email ?: "",
                    firstName = response.body()!!.first_name ?: "",
                    lastName = response.body()!!.last_name ?: "",
                    accountPhoto = response.body()!!.image ?: ""
                )
            } else {
                // Reached only when the provider request fails; a backend failure is handled
                // inside saveDataOnMailRu.
                _authUiState.update {
                    it.copy(
                        state = DataState.Error("")
                    )
                }
                if(response.code() == 500) {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Что то пошло не так - мы уже работаем над устранением проблемы"
                        )
                    )
                } else {
                    effectChannel.send(
                        AuthEffect.Notification(
                            message = "Произошла ошибка при входе в учётную запись"
                        )
                    )
                }
            }

        }

    }

    /**
     * Called only from loginWithMailRu and mirrors saveDataOnYandex step by step: the same order
     * of writes, user_id with -1 as fallback, and statusId stored without toInt().
     */
    private suspend fun saveDataOnMailRu(
        uid: Int,
        email: String?,
        firstName: String?,
        lastName: String?,
        accountPhoto: String?
    ) {
        val response = profileRepository.loginWithMailRu(
            loginMailRuBody = LoginMailRuBody(
                uid = uid,
                email = email,
                first_name = firstName,
                last_name = lastName,
                account_photo = accountPhoto
            )
        )

        if (response.isSuccessful) {
            userPreferencesRepository.updateIsAuthorized(true)

            AttachNotificationUseCase().invoke(
                token = "Token ${response.body()!!.token.token}",
                pushId = response.body()!!.profile.pushId.toString()
            )
            saveCookie(response.body()!!.user_session_id.toString())

            userPreferencesRepository.updateAllTokens(
                token = response.body()!!.token.token,
                refreshToken = response.body()!!.token.refreshToken,
                hawkToken = response.body()!!.hawk_token?.token ?: ""
            )

            userPreferencesRepository.updateUserInfo(
                firstName = response.body()!!.profile.firstname ?: "",
                lastName = response.body()!!.profile.lastname ?: "",
                email = response.body()!!.profile.email ?: "",
                id = response.body()!!.user_id ?: -1,
                phone = response.body()!!.profile.phone ?: ""
            )

            userPreferencesRepository.updateLoyaltyInfo(
                statusName = response.body()!!.profile.loyalty?.statusName
                    ?: "",
                cardNum = response.body()!!.profile.loyalty?.cards?.get(
                    0
                )?.num ?: "",
                statusId = response.body()!!.profile.loyalty?.cards?.get(
                    0
                )?.statusId ?: -1,
            )

            // Like the other social paths, Success carries an empty string as its data.
            _authUiState.update {
                it.copy(
                    state = DataState.Success(data = "")
                )
            }

        } else {
            _authUiState.update {
                it.copy(
                    state = DataState.Error(response.message())
                )
            }
            if(response.code() == 500) {
                effectChannel.send(
                    AuthEffect.Notification(
                        message = "Что то пошло не так - мы уже работаем над устранением проблемы"
                    )
                )
            } else {
                effectChannel.send(
                    AuthEffect.Notification(
                        message = "Произошла ошибка при входе в учётную запись"
                    )
                )
            }
        }

    }


    /**
     * Callers pass user_session_id through toString() and this stores the result as the app
     * session id; it has no error handling of its own, so only logIn guards the call.
     */
    private suspend fun saveCookie(cookie: String) {
        userPreferencesRepository.updateAppSessionId(
            sessionId = cookie,
        )
    }


}
