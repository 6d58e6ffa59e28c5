package ru.zalvilor.app.ui.main_page_arena.mvvm

import kotlin.Pair

import ru.zalvilor.app.domain.food.ActiveOrders
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailySchedule
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.use_case.AllMainPageArena

/**
 * statusName and email default to empty strings.
 */
data class MainPageArenaViewState(
    val mainPageData: DataState<AllMainPageArena>,
    val profileInfo: DataState<UserInfo>,
    val profileAvatar: DataState<AvatarBody>,
    val showcaseList: List<ContainerProductForPoints>,
    val activeOrders: List<ActiveOrders>,
    val dailyScheduleWithType: List<Pair<String, List<DailySchedule>>>?,
    val userId: Int,
    val isAuthorized: Boolean,
    val statusName: String = "",
    val statusId: Int,
    val email: String = ""
)
