/*
 * Immutable state pairing the profile load status with the current showcase sorting.
 */
package ru.zalvilor.app.ui.profile_new.showcase

import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class ShowcaseStatusTabViewState(
    val userInfo: DataState<UserInfo?>,
    val sotring: Sort
)
