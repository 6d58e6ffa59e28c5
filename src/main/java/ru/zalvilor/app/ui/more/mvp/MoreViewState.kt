/*
 * Snapshot of the more screen, with profile and avatar each wrapped in a DataState, plus banner
 * visibility and authorization.
 */
package ru.zalvilor.app.ui.more.mvp

import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class MoreViewState(
    val userInfo: DataState<UserInfo>,
    val isShowBanner: Boolean,
    val avatarBody: DataState<AvatarBody>,
    val screenType: ScreenType,
)
