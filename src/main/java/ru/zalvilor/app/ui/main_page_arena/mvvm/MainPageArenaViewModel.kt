/*
 * Holds and fills the state of the arena main page. loadPageData drives the flow: it first stores
 * the API's active-method flags and starts the main-page fetch filtered by them. It then branches
 * on authorization: a guest gets the showcase without a token plus schedules, while a signed-in
 * user gets saved profile fields, loyalty profile (chained to avatar), active orders, an optional
 * showcase and schedules. Each loader launches its own coroutine in viewModelScope and writes into
 * _uiState only through update, so concurrent loaders change only their own fields.
 */
package ru.zalvilor.app.ui.main_page_arena.mvvm

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.AppInfoRemoteDataSource
import ru.zalvilor.app.data_source.FanZoneRemoteDataSource
import ru.zalvilor.app.data_source.FoodRemoteDataSource
import ru.zalvilor.app.data_source.GDriveRemoteDataSource
import ru.zalvilor.app.data_source.GamesRemoteDataSource
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.repository.AppInfoRepository
import ru.zalvilor.app.repository.FanZoneRepository
import ru.zalvilor.app.repository.FoodRepository
import ru.zalvilor.app.repository.GDriveRepository
import ru.zalvilor.app.repository.GamesRepository
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.AllMainPageArena
import ru.zalvilor.app.use_case.GetMainPageArenaUseCase
import ru.zalvilor.app.use_case.RefreshTokenUseCase

class MainPageArenaViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Starting state before loadPageData runs: the three DataState fields are Loading, lists are
     * empty, there is no schedule, userId is 0, statusId is -1 and isAuthorized is false.
     */
    private val _uiState =
        MutableStateFlow(
            MainPageArenaViewState(
                mainPageData = DataState.Loading(),
                profileInfo = DataState.Loading(),
                profileAvatar = DataState.Loading(),
                showcaseList = emptyList(),
                activeOrders = emptyList(),
                dailyScheduleWithType = null,
                userId = 0,
                isAuthorized = false,
                statusId = -1
            )
        )

    val uiState: StateFlow<MainPageArenaViewState> = _uiState
    /**
     * Kept outside the view state and written only by getLoyaltyInfo. It stays 0 when the profile
     * has no loyalty balance or the request fails.
     */
    val balance = MutableStateFlow(0)


    private val appInfoRepository = AppInfoRepository(
        AppInfoRemoteDataSource(ApiFactoryBuilder.service)
    )

    private val fanZoneRepository = FanZoneRepository(
        FanZoneRemoteDataSource(
            ApiFactoryBuilder.service
        )
    )

    /**
     * Unlike the other repositories here, games go through ApiFactory.service rather than an
     * ApiFactoryBuilder service.
     */
    private val gamesRepository = GamesRepository(
        GamesRemoteDataSource(
            ApiFactory.service
        )
    )

    private val gDriveRepository = GDriveRepository(
        GDriveRemoteDataSource(ApiFactoryBuilder.serviceGDrive)
    )

    private val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(
            ApiFactoryBuilder.serviceMy
        )
    )

    private val foodRepository = FoodRepository(
        FoodRemoteDataSource(
            ApiFactoryBuilder.serviceFood
        )
    )

    fun loadPageData() {
        // checkingActivityMethods is a suspend call, so the flags are saved to preferences before
        // getGetActiveMethods is read below. The main-page fetch it starts runs in a separate
        // coroutine and is not awaited.
        viewModelScope.launch {
            // проверяем включенные методы в апи
            checkingActivityMethods()
            // проверка авторизации пользователя
            val isAuth = userPreferencesRepository.isAuthorized().first()
            if (!isAuth) {
                // загружаем витрину без токена
                getShowcase(null)
                _uiState.update {
                    it.copy(
                        profileInfo = DataState.Default(),
                        profileAvatar = DataState.Default()
                    )
                }

                // загружаем расписание
                loadDailySchedules()
            } else {
                // если пользователь авторизован, то загружаем его сохранённые данные
                _uiState.update {
                    // Each field reads the preference flows again with first(), so getUserInfo and
                    // getLoyaltyInfo are each collected twice.
                    it.copy(userId = userPreferencesRepository.getUserInfo().first().userId,
                        email = userPreferencesRepository.getUserInfo().first().email,
                        statusName = userPreferencesRepository.getLoyaltyInfo().first().statusName,
                        isAuthorized = userPreferencesRepository.isAuthorized().first(),
                        statusId = userPreferencesRepository.getLoyaltyInfo().first().statusId
                    )
                }

                // загружаем основные данные программы лояльности
                getLoyaltyInfo()

                // загружаем актвные заказы
                getActiveOrders()

                // проверка на включение витрины впечатлений
                val method = userPreferencesRepository.getGetActiveMethods().first()
                // Both branches load the schedule; the flag only decides whether the showcase is
                // requested with the stored token.
                if (method.enable_impression_showcase) {
                    getShowcase(userPreferencesRepository.getToken().first())
                    // загружаем расписание
                    loadDailySchedules()
                } else {
                    // загружаем расписание
                    loadDailySchedules()
                }
            }
        }
    }

    /**
     * If fetching or saving the flags throws, the main page still loads, but with null methods, so
     * nothing is filtered out.
     */
    private suspend fun checkingActivityMethods() {
        try {
            //проверка включенных методов в апи
            val activeMethods = appInfoRepository.checkingActivityMethods()
            userPreferencesRepository.updateActiveMethods(activeMethods)
            fetchMainPageArenaData(methods = activeMethods)
        } catch (exception: Exception) {
            fetchMainPageArenaData()
        }
    }

    private fun fetchMainPageArenaData(methods: ActiveMethods? = null) {
        viewModelScope.launch {
            val fetchMainData = async {
                GetMainPageArenaUseCase(
                    gamesRepository, gDriveRepository, fanZoneRepository
                ).invoke()
            }
            val mainData = fetchMainData.await()
            // Only the filtering and the state update sit inside this try; the use-case call above
            // is outside it.
            try {
                _uiState.update({
                    it.copy(
                        mainPageData = DataState.Success(getActiveMainPageArena(methods, mainData))
                    )
                })
            } catch (exception: Exception) {
                Log.i("fetchMainData Error", exception.message.toString())
            }
        }
    }

    /**
     * With flags present, each section survives only if its flag is on, otherwise it becomes an
     * empty list or null. For example, enable_game_today false gives an empty billboardsToday even
     * if three billboards arrived. The isShow values then come from the flags and not from
     * mainData. With null flags, every field is copied from mainData unchanged; the last argument
     * is passed by position.
     */
    private fun getActiveMainPageArena(
        methods: ActiveMethods?, mainData: AllMainPageArena
    ): AllMainPageArena {
        return if (methods != null) {
            AllMainPageArena(
                billboardsToday = if (methods.enable_game_today) mainData.billboardsToday else listOf(),
                nearestGames = if (methods.enable_online_section) mainData.nearestGames else listOf(),
                events = if (methods.enable_events_section) mainData.events else listOf(),
                fanClubInfo = if (methods.enable_arena_fanclub) mainData.fanClubInfo else null,
                nearestMatchBillboard = if (methods.enable_next_game) mainData.nearestMatchBillboard else null,
                isShowFood = methods.enable_food_section,
                isShowNewMatchCenterMain = methods.enable_new_match_center,
                isShowStoriesArena = methods.stories_on_arena,
                isShowNativeTickets = methods.native_tickets_android
            )
        } else {
            AllMainPageArena(
                billboardsToday = mainData.billboardsToday,
                nearestGames = mainData.nearestGames,
                events = mainData.events,
                fanClubInfo = mainData.fanClubInfo,
                nearestMatchBillboard = mainData.nearestMatchBillboard,
                isShowFood = mainData.isShowFood,
                isShowNewMatchCenterMain = mainData.isShowNewMatchCenterMain,
                isShowStoriesArena = mainData.isShowStoriesArena,
                mainData.isShowNativeTickets
            )
        }
    }

    fun getLoyaltyInfo() {
        viewModelScope.launch {
            // RefreshTokenUseCase is given a lambda that calls getProfile with a token, so the
            // request runs through the token-refresh logic.
            val useCase =
                RefreshTokenUseCase(userPreferencesRepository, profileRepository) { token ->
                    profileRepository.getProfile(token)
                }

            val response = useCase.invoke()
            // A null or unsuccessful response sets profileInfo to Error with an empty message, and
            // no avatar request is made.
            if (response != null && response.isSuccessful) {
                // A failure in the non-null balance chain is only logged: balance keeps its old
                // value, and profileInfo is still set to Success below.
                try {
                    balance.value = response.body()!!.loyalty!!.balance!!.toInt()
                } catch (exception: Exception) {
                    Log.i("getLoyaltyInfo Error", exception.message.toString())
                }
                _uiState.update {
                    it.copy(
                        profileInfo = DataState.Success(response.body()!!),
                    )
                }
                // The avatar is requested only after a successful profile load.
                getAvatar()
            } else {
                _uiState.update { it.copy(profileInfo = DataState.Error("")) }
            }
        }
    }

    fun getAvatar() {
        viewModelScope.launch {
            // Here the stored token is sent directly with a "Token " prefix, without
            // RefreshTokenUseCase. The elvis branch runs only when getAvatar returns null, because
            // update inside let returns Unit, which is non-null.
            profileRepository.getAvatar("Token " + userPreferencesRepository.getToken().first())
                ?.let { avatar ->
                    _uiState.update { it.copy(profileAvatar = DataState.Success(data = avatar)) }
                } ?: _uiState.update {
                it.copy(
                    profileAvatar = DataState.Error(
                        error = ""
                    )
                )
            }
        }
    }

    fun getActiveOrders() {
        viewModelScope.launch {
            val useCase =
                RefreshTokenUseCase(userPreferencesRepository, profileRepository) { token ->
                    foodRepository.getActiveOrders(token)
                }
            val response = useCase.invoke()
            // A failed or null response replaces any earlier orders with an empty list rather than
            // keeping them.
            if (response != null && response.isSuccessful) {
                _uiState.update { it.copy(activeOrders = response.body()!!) }
            } else {
                _uiState.update { it.copy(activeOrders = listOf()) }
            }
        }
    }


    fun getShowcase(token: String?) {
        viewModelScope.launch {
            val response = profileRepository.getCatalogProduct(token?.let { "Token $it" })
            // A missing body keeps the current showcaseList, so a failed reload does not clear
            // items already shown.
            _uiState.update {
                it.copy(
                    showcaseList = response.body() ?: it.showcaseList,
                )
            }
        }
    }

    fun loadDailySchedules() {
        viewModelScope.launch {
            try {
                val typeSchedules = fanZoneRepository.getDailyScheduleType()
                // One async request per schedule type runs in parallel. awaitAll returns results
                // in the same order, so schedules[i] belongs to typeSchedules[i].
                val schedules = typeSchedules.indices.map {
                    async {
                        fanZoneRepository.getDailyScheduleByType(typeSchedules[it].key)
                    }
                }.awaitAll()

                // Types with no results are dropped. For example, types A, B and C where B is
                // empty give [(A.name, A results), (C.name, C results)].
                val activeSchedules = typeSchedules.indices
                    .filter { !(schedules[it].results.isEmpty()) }
                    .map { Pair(typeSchedules[it].name, schedules[it].results) }

                // With nothing to show, the method returns before reading the flags.
                if (activeSchedules.isEmpty()) {
                    _uiState.update {
                        it.copy(dailyScheduleWithType = null,)
                    }
                    return@launch
                }

                // The flag is checked only after all requests have finished, so schedules are
                // still downloaded when enable_fanzone_events is off, and then discarded.
                val methods = userPreferencesRepository.getGetActiveMethods().first()
                if (methods.enable_fanzone_events) {
                    _uiState.update {
                        it.copy(
                            dailyScheduleWithType = activeSchedules,
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(dailyScheduleWithType = null)
                    }
                }
            } catch (exception: Exception) {
                Log.i("loadDailySched Error", exception.message.toString())
            }
        }
    }
}
