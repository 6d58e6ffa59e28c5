/*
 * Bundles three separately tracked DataState values: main page data, profile info and avatar.
 */
package ru.zalvilor.app.ui.main_page.mvp

import ru.zalvilor.app.domain.AllMainPage
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo

data class MainViewState(
    val mainData: DataState<AllMainPage>,
    val profileData: DataState<UserInfo>,
    val avatar: DataState<AvatarBody>,
)
