/*
 * Holds the invite screen state, which is only the invite code wrapped in DataState.
 */
package ru.zalvilor.app.ui.profile_new.invite_friend.mvp

import ru.zalvilor.app.ui.main_page.mvp.DataState

data class InviteFriendViewState(
    val inviteCode: DataState<String?>
)
