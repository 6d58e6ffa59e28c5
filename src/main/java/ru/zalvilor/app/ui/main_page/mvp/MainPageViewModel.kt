/*
 * Loads the main page of the app, plus the signed-in user's profile and avatar, and publishes them
 * together as one screen state. loadData is the entry point: it checks connectivity, fetches the
 * server switches and configuration strings, starts the page load, and then either loads the
 * profile or marks it as not needed. Three private flows each hold one part of the result. The
 * init block combines them into the public state, so each part updates on its own schedule. Page
 * sections switched off on the server are emptied before they are published.
 */
package ru.zalvilor.app.ui.main_page.mvp

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.AppInfoRemoteDataSource
import ru.zalvilor.app.data_source.BannerRemoteDataSource
import ru.zalvilor.app.data_source.EventsRemoteDataSource
import ru.zalvilor.app.data_source.GDriveRemoteDataSource
import ru.zalvilor.app.data_source.GamesRemoteDataSource
import ru.zalvilor.app.data_source.MediaRemoteDataSource
import ru.zalvilor.app.data_source.NewsRemoteDataSource
import ru.zalvilor.app.data_source.PartnersRemoteDataSource
import ru.zalvilor.app.data_source.PlayersRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.domain.AllMainPage
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.team.GDrivePlayers
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.repository.AppInfoRepository
import ru.zalvilor.app.repository.BannerRepository
import ru.zalvilor.app.repository.EventsRepository
import ru.zalvilor.app.repository.GDriveRepository
import ru.zalvilor.app.repository.GamesRepository
import ru.zalvilor.app.repository.MediaRepository
import ru.zalvilor.app.repository.NewsRepository
import ru.zalvilor.app.repository.PartnersRepository
import ru.zalvilor.app.repository.PlayersRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.use_case.GetMainPageUseCase
import ru.zalvilor.app.use_case.RefreshTokenUseCase

/**
 * The user preferences repository is the only dependency passed in. The profile, app-info and
 * games repositories are built inline from the API factory services.
 */
class MainPageViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
): ViewModel() {

    /**
     * Holds the page content part of the screen state. It starts as Loading until
     * fetchMainPageData or the offline branch of loadData replaces it.
     */
    private val _uiState = MutableStateFlow<DataState<AllMainPage>>(
        DataState.Loading())
    /**
     * Holds the profile part. It becomes Default when the user is not authorized, so the view can
     * tell "no profile" apart from a failed load.
     */
    private val _uiProfileState = MutableStateFlow<DataState<UserInfo>>(
        DataState.Loading())
    /**
     * Holds the avatar part. Only getAvatar sets it to Loading, Success or Error; the unauthorized
     * branch of loadData sets it to Default.
     */
    private val _uiProfileAvatarState = MutableStateFlow<DataState<AvatarBody>>(
        DataState.Loading())

    private val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(
            ApiFactoryBuilder.serviceMy))

    private val appInfoRepository = AppInfoRepository(
        AppInfoRemoteDataSource(ApiFactoryBuilder.service)
    )

    private val gamesRepository = GamesRepository(
        GamesRemoteDataSource(ApiFactoryBuilder.service)
    )

    /**
     * Starts with all three parts Loading, which matches the initial values of the three source
     * flows before combine first emits.
     */
    private val _state = MutableStateFlow(
        MainViewState(
            DataState.Loading<AllMainPage>() ,
            DataState.Loading<UserInfo>() ,
            DataState.Loading<AvatarBody>()
        ))

    init {
        // Merge the three partial states into the single screen state
        viewModelScope.launch {
            // Every source is a StateFlow and always has a value, so combine emits at once. After
            // that it emits again each time any one of the three parts changes.
            combine(_uiState, _uiProfileState, _uiProfileAvatarState){
                    mainPageState,
                    profileState,
                    profileAvatarState ->
                MainViewState(
                    mainPageState,
                    profileState,
                    profileAvatarState
                )
            }.collect{
                    _state.value = it
            }
        }
    }

    /**
     * The view observes only this read-only flow. The three part flows stay private.
     */
    val state: StateFlow<MainViewState>
        get() = _state

    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network at all. This check happens before any
        // request is made.
        return networkInfo != null && networkInfo.isConnected
    }

    private var currentIndex: Int = 0

    /**
     * Runs only on the loadData path. It must finish its two configuration calls before the page
     * load starts, because the page load needs the transfer period.
     */
    private suspend fun checkingActivityMethods() {
        try {
            val activeMethods = appInfoRepository.checkingActivityMethods()
            val configurationsStrings = appInfoRepository.checkingConfigurationsStrings()

            // A null value falls back to 2022, and a null end falls back to 2023. A non-numeric
            // string throws in toInt and sends control to the catch, which uses the same defaults.
            val transfers_period_start =
                configurationsStrings.transfers_period_start?.toInt() ?: 2022
            val transfers_period_end =
                configurationsStrings.transfers_period_end?.toInt() ?: 2023

            // This only launches the page load and returns. The preference writes below run while
            // the page is still loading.
            fetchMainPageData(activeMethods, transfers_period_start, transfers_period_end)

            // If either write throws, the catch starts a second page load with no switches and the
            // default period.
            userPreferencesRepository.updateActiveMethods(activeMethods)
            userPreferencesRepository.updateConfigurationsStrings(configurationsStrings)
        } catch (e: Exception) {
            // Without server configuration every section is shown with the default period
            fetchMainPageData(null, 2022, 2023)
        }
    }

    /**
     * The Context is used only for the connectivity check and is not kept.
     */
    fun loadData(context: Context) {
        Log.i("tag", "loadData model ")

        // When offline, only the page part is set to Error. The profile and avatar parts keep
        // their current values.
        if (isInternetAvailable(context)) {
            viewModelScope.launch {
                checkingActivityMethods()
                // Reads just the first emitted authorization value, so later changes do not
                // trigger a reload here.
                val isAuth = userPreferencesRepository.isAuthorized().first()
                if (isAuth) {
                    loadLoyaltyInfo()
                } else {
                    // Default marks both profile parts as not applicable rather than loading or
                    // failed.
                    _uiProfileState.value = DataState.Default()
                    _uiProfileAvatarState.value = DataState.Default()
                }
            }
        } else {
            // The error message is empty because no exception exists in this branch.
            _uiState.value = DataState.Error("")
        }
    }

    /**
     * Public, so the view can also refresh the avatar with a token it already holds. Each call
     * launches its own coroutine and first resets the avatar part to Loading.
     */
    fun getAvatar(token: String) {
        Log.i("tag", "HawkToken received")
        viewModelScope.launch {
            try {
                _uiProfileAvatarState.value = DataState.Loading()
                // The raw token gets a "Token " prefix here before it is passed on. Callers must
                // pass it without the prefix.
                val response = profileRepository.getAvatar("Token $token")
                _uiProfileAvatarState.value = DataState.Success(response)
            } catch (e: Exception) {
                _uiProfileAvatarState.value = DataState.Error("")
            }
        }
    }

    /**
     * Profile and avatar results are published in separate coroutines, so either one may arrive
     * first.
     */
    private fun loadLoyaltyInfo() {
        viewModelScope.launch {
            _uiProfileState.value = DataState.Loading()
            // Stops before any network work if the view model scope was cancelled after Loading
            // was set.
            ensureActive()
            try {
                // The lambda passed to the use case is the profile request. Its result, a response
                // with a body, is what refreshTokenUseCase returns.
                val refreshTokenUseCase = RefreshTokenUseCase(
                    userPreferencesRepository,
                    profileRepository
                ) {
                    profileRepository.getProfile(it)
                }
                // A null result is treated as a failed profile load and ends in the Error set
                // below.
                val response = refreshTokenUseCase()
                if (response != null) {
                    // The token is read only after the use case has run. Whatever token is stored
                    // at that point is the one used for the avatar.
                    val token = userPreferencesRepository.getToken().first()
                    getAvatar(token)
                    // Any exception thrown here, including a null body, is caught and turns the
                    // profile part into Error.
                    _uiProfileState.value = DataState.Success(response.body()!!)
                    return@launch
                }
                // This line is reached only when the use case returned null.
                _uiProfileState.value = DataState.Error("")
            } catch (e: Exception) {
                _uiProfileState.value = DataState.Error("")
            }
        }
    }

    /**
     * When activeMethods is null, no section is filtered. This is the fallback used when
     * configuration could not be fetched.
     */
    private suspend fun fetchMainPageData(
        activeMethods: ActiveMethods? = null,
        transfers_period_start: Int,
        transfers_period_end: Int
    ) {

        // Launches a separate coroutine, so failures of the page load are reported through the
        // page part and are not thrown to the caller.
        viewModelScope.launch {
            try {
                _uiState.value = DataState.Loading()
                ensureActive()
                val uploadedList = getNewMainPage(
                    transfers_period_start, transfers_period_end
                )
                // The switches are applied after the full page has loaded. A disabled section is
                // still requested and then dropped here.
                _uiState.value = DataState.Success(getActiveMainPage(activeMethods, uploadedList))
            } catch (e: Exception) {
                // Unlike the other error branches, this one keeps the exception message. If the
                // message is null, the text becomes "null".
                _uiState.value = DataState.Error(e.message.toString())
            }
        }

    }

    // Empties the sections that are switched off in the server configuration
    private fun getActiveMainPage(
        activeMethods: ActiveMethods?,
        uploaded: AllMainPage
    ): AllMainPage {
        // Each switch that is off replaces its section with an empty value of the same type: an
        // empty list, false, or holders of empty lists. For example, enable_merch false yields no
        // shop catalogs. The main news, all news, event announcements and one banner flag pass
        // through unchanged.
        if (activeMethods != null) {
            return AllMainPage(
                uploaded.main_news,
                if (activeMethods.enable_transfers)
                    uploaded.transfer_player else emptyList(),
                uploaded.allNews,
                if (activeMethods.enable_top_players)
                    uploaded.topPlayersType else TopPlayersType(emptyList(), emptyList(),
                    emptyList(), emptyList(), emptyList()),
                if (activeMethods.enable_events_section)
                    uploaded.billboards else emptyList(),
                if (activeMethods.enable_merch)
                    uploaded.shopCatalogs else emptyList(),
                if (activeMethods.enable_gdrive_players)
                    uploaded.gdrive_players else GDrivePlayers(emptyList(), emptyList()),
                if (activeMethods.enable_partners)
                    uploaded.partners else ArrayList(),
                if (activeMethods.enable_upcoming_games)
                    uploaded.nearest_games else emptyList(),
                if (activeMethods.enable_media)
                    uploaded.media_list else emptyList(),
                uploaded.event_announces,
                if (activeMethods.enable_news)
                    uploaded.news_list else emptyList(),
                if (activeMethods.enable_banners)
                    uploaded.banners_list else emptyList(),
                uploaded.isShowFonbetBanner,
                if (activeMethods.enable_top_banners)
                    uploaded.top_main_banner else emptyList(),
                if (activeMethods.enable_standings)
                    uploaded.isShowStanding else false,
                if (activeMethods.enable_new_match_center)
                    uploaded.isShowNewMatchCenterMain else false,
                if (activeMethods.native_tickets_android)
                    uploaded.isShowNativeTicketsMain else false,
                if (activeMethods.enable_new_match_center)
                    uploaded.enablePersonalOrders else false
            )
        }
        // With no switches, every field is copied over as loaded, in the same constructor order as
        // the filtered branch.
        return AllMainPage(
            uploaded.main_news,
            uploaded.transfer_player,
            uploaded.allNews,
            uploaded.topPlayersType,
            uploaded.billboards,
            uploaded.shopCatalogs,
            uploaded.gdrive_players,
            uploaded.partners,
            uploaded.nearest_games,
            uploaded.media_list,
            uploaded.event_announces,
            uploaded.news_list,
            uploaded.banners_list,
            uploaded.isShowFonbetBanner,
            uploaded.top_main_banner,
            uploaded.isShowStanding,
            uploaded.isShowNewMatchCenterMain,
            uploaded.isShowNativeTicketsMain,
            uploaded.enablePersonalOrders
        )
    }

    /**
     * Fresh repositories and data sources are built on every call, so no cache carries over
     * between loads.
     */
    private suspend fun getNewMainPage(
        transfers_period_start: Int,
        transfers_period_end: Int
    ): AllMainPage {
        // The use case receives the transfer period as given, whether it came from the server or
        // from the defaults.
        return GetMainPageUseCase(
            BannerRepository(
                BannerRemoteDataSource(ApiFactory.service)
            ),
            EventsRepository(
                EventsRemoteDataSource(ApiFactory.service)
            ),
            GamesRepository(
                GamesRemoteDataSource(ApiFactory.service)
            ),
            GDriveRepository(
                GDriveRemoteDataSource(ApiFactoryBuilder.serviceGDrive)
            ),
            NewsRepository(
                NewsRemoteDataSource(
                    ApiFactory.service)
            ),
            PartnersRepository(
                PartnersRemoteDataSource(ApiFactory.service)
            ),
            PlayersRepository(
                PlayersRemoteDataSource(ApiFactoryBuilder.service)
            ),
            ShopRepository(
                ShopRemoteDataSource(
                    ApiFactoryBuilder.serviceShop
                )
            ),
            MediaRepository(
                MediaRemoteDataSource(
                    ApiFactory.service
                )
            )
        ).invoke(transfers_period_start, transfers_period_end)
    }

}
