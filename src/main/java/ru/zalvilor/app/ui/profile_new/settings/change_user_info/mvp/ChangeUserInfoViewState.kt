/*
 * Screen state holding only the avatar's load state, which the fragment renders on Success.
 */
package ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp

import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ChangeUserInfoViewState(
    val avatarBody : DataState<AvatarBody>
)
