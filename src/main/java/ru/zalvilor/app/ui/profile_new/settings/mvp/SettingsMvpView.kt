/*
 * Declares the callbacks a settings view receives: the loaded user profile, a log-out, and an
 * error signal.
 */
package ru.zalvilor.app.ui.profile_new.settings.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.UserInfo

interface SettingsMvpView : MvpView {

    fun userLoaded(profile: UserInfo)

    fun logOut()

    fun onError()

}
