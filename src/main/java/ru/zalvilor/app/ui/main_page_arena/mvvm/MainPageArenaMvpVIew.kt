/*
 * Declares the Moxy view callbacks a presenter uses to push arena main page results into the
 * screen. Most loads have a success method taking the loaded data, and active orders, avatar,
 * token refresh, loyalty info and showcase each also have a separate error method. showProgress,
 * showDailySchedule and showFood take a Boolean that switches a part of the screen on or off.
 */
package ru.zalvilor.app.ui.main_page_arena.mvvm

import com.arellomobile.mvp.MvpView

import kotlin.Pair

import ru.zalvilor.app.domain.food.ActiveOrders
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.main_package_arena.PossibilitiesArena
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailySchedule
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleType
import ru.zalvilor.app.domain.main_package_arena.fun_club.FunClub
import ru.zalvilor.app.domain.main_package_arena.sevice_arena.ServiceArena
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.profile.ActualTokenWrapper
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo

interface MainPageArenaMvpVIew : MvpView {
    fun showProgress(show: Boolean)

    fun onLoadActiveOrders(activeOrders: List<ActiveOrders>)

    fun errorActiveOrders(error: String)

    /**
     * Despite its name it returns nothing and takes the loaded AvatarBody, so it acts as the
     * avatar success callback paired with getAvatarError.
     */
    fun getAvatar(avatar: AvatarBody)

    fun getAvatarError()

    /**
     * Unlike onLoadDailyScheduleArena, the pair's schedule list here may be null, and it arrives
     * with a position.
     */
    fun onLoadDailySchedule(
        dailyScheduleType: Pair<String, List<DailySchedule>?>,
        position: Int
    )

    fun onLoadNearestMatch(nearestMatch: Billboard)
    fun nearestGamesLoaded(list: List<Game>)

    fun onLoadBillboardToday(listBillboardToday: List<Billboard>)

    fun onLoadFunClubArena(funClubInfo: FunClub)

    /**
     * Elements of this list may be null, so implementations must handle null entries.
     */
    fun onLoadDailyScheduleType(dailyScheduleTypeList: List<DailyScheduleType?>)
    /**
     * The token itself may be null even on this success path, while onErrorRefreshTokenArena
     * reports a failed refresh.
     */
    fun onRefreshTokenArena(token: Token?)

    fun onErrorRefreshTokenArena()

    fun saveNewTokenArena(actualTokenWrapper: ActualTokenWrapper)

    fun onLoadPossibilitiesArena(possibilities: List<PossibilitiesArena>)

    fun onLoadEventsArena(events: List<Billboard>)

    fun onLoadServiceArena(serviceArena: List<ServiceArena>)

    fun showDailySchedule(isShown: Boolean)

    fun showFood(isShown: Boolean)

    fun onLoadLoyaltyInfoArena(userInfo: UserInfo)
    fun onErrorLoadLoyaltyInfoArena()
    fun onLoadDailyScheduleArena(list: List<Pair<String, List<DailySchedule>>>)
    fun onLoadShowcaseArena(showcase: List<ContainerProductForPoints>)

    fun errorLoadShowcaseArena()

}
