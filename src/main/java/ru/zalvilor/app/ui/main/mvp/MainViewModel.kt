/*
 * Drives the main screen: it holds a state flow with the app-info load result and the login flag,
 * and sends one-time effects (navigation or a basket reminder) through a buffered channel. The
 * init block starts two coroutines on the preferences repository. Each public method launches its
 * own coroutine in viewModelScope, calls a repository, and then either updates the state or sends
 * an effect.
 */
package ru.zalvilor.app.ui.main.mvp

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.AppInfoRemoteDataSource
import ru.zalvilor.app.data_source.GamesRemoteDataSource
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.repository.AppInfoRepository
import ru.zalvilor.app.repository.GamesRepository
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState

class MainViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    private val appInfoRepository =
        AppInfoRepository(AppInfoRemoteDataSource(ApiFactoryBuilder.getService()))
    private val gamesRepository =
        GamesRepository(GamesRemoteDataSource(ApiFactoryBuilder.getService()))
    private val shopRepository =
        ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.getServiceShop()))

    /**
     * The state starts as Loading with isAuthorized false, until the collector in init gets its
     * first value.
     */
    private val _uiState: MutableStateFlow<MainViewState> =
        MutableStateFlow(MainViewState(appInfo = DataState.Loading(), isAuthorized = false))
    val uiState: StateFlow<MainViewState> get() = _uiState

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills.
     * receiveAsFlow hands each effect to a single collector, once.
     */
    private val effectChannel = Channel<MainEffect>(Channel.BUFFERED)
    val effectFlow: Flow<MainEffect> = effectChannel.receiveAsFlow()

    val shopCountItemInBasket = userPreferencesRepository.getShopCountItemInBasket()

    init {
        viewModelScope.launch {
            // Waits for the first stored token value, then logs it. The value itself is not kept.
            userPreferencesRepository.getFirebaseToken().first()
            Log.d("-----------", "firebase token loaded")
        }
        viewModelScope.launch {
            // This collect runs until viewModelScope is cancelled. update applies each emission
            // atomically, so a concurrent appInfo write is not lost.
            userPreferencesRepository.isAuthorized().collect { isAuthorized ->
                _uiState.update { currentState ->
                    currentState.copy(isAuthorized = isAuthorized)
                }
            }
        }
    }

    fun checkAppInfo() {
        viewModelScope.launch {
            val res = appInfoRepository.checkingActivityMethods()
            // A null result becomes Error with an empty message, so the screen leaves Loading
            // either way.
            if (res != null) {
                _uiState.update { currentState ->
                    currentState.copy(appInfo = DataState.Success(res))
                }
            } else {
                _uiState.update { currentState ->
                    currentState.copy(appInfo = DataState.Error(""))
                }
            }
        }
    }

    fun checkAppVersion() {
        viewModelScope.launch {
            // With these fixed strings the contains test is false, so the platform is sent as
            // android.
            val response = appInfoRepository.checkAppVersion(
                // build flavor name checked against the Huawei flavor
                platform = if ("googleVersion".contains("huaweiVersion")) "huawei" else "android",
                appVersion = "2.28"
            )
            // Configurations are fetched before the status is checked, even when the update check
            // failed.
            val configurationsStrings = appInfoRepository.checkingConfigurationsStrings()
            when {
                // Only a successful response sends an effect. Any other status sends nothing.
                response.isSuccessful -> {
                    // The update navigation is sent one second after the responses arrive.
                    delay(1_000)
                    effectChannel.send(
                        MainEffect.Navigation.ToUpdateApp(
                            action = response.body()!!.action ?: "launch",
                            timerDuration = configurationsStrings.countdown_timer_update?.toLongOrNull()
                                ?: 30
                        )
                    )
                }
            }
        }
    }

    fun getGameById(id: Int) {
        viewModelScope.launch {
            val response = gamesRepository.getGameById(gameId = id)
            // The game is sent only when the call succeeds and the body is non-null.
            if (response.isSuccessful && response.body() != null) {
                effectChannel.send(
                    MainEffect.Navigation.ToGame(
                        game = response.body()!!
                    )
                )
            }
        }
    }

    fun saveFirebaseToken(token: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateFirebaseToken(token = token)
        }
    }

    fun checkShopBasket(sessionId: String) {
        viewModelScope.launch {
            try {
                // With no stored token, no basket request is made.
                if (userPreferencesRepository.getToken().first().isEmpty()) return@launch
                // The session id is sent in cookie form, for example abc becomes PHPSESSID=abc.
                // The token is read from the flow again.
                val response = shopRepository.getProductsFromBasketPopUpWithCoroutine(
                    sessionId = "PHPSESSID=${sessionId}",
                    hawkToken = userPreferencesRepository.getToken().first()
                )
                if (response.isSuccessful) {
                    Log.i("tag", "checkShopBasket ${response.body()}")
                    // A basket with at least one item triggers the YouForgotInBasket reminder.
                    if (response.body()!!.isNotEmpty()) {
                        effectChannel.send(MainEffect.Notification.YouForgotInBasket)
                    }
                }
            } catch (e: Exception) {
                // basket check failures are ignored
            }
        }
    }
}
