/*
 * One-off events for the change-info screen: open phone verification or show a toast.
 */
package ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp

sealed class ChangeUserInfoEffect {
    data class ToVerifyFragment(val verifyPhone: String) : ChangeUserInfoEffect()
    data class Notification(val text: String) : ChangeUserInfoEffect()
}
