/*
 * Holds settings screen state: the load state of the user info, the load state of a save result,
 * and whether the user has logged out.
 */
package ru.zalvilor.app.ui.profile_new.settings.mvp

import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class SettingsViewState (
    val userInfo: DataState<UserInfo>,
    val saveState: DataState<String>,

    val isLoggedOut: Boolean
)
