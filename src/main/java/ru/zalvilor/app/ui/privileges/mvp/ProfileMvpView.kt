/*
 * Callbacks for showing loaded loyalty user info or reporting a load failure.
 */
package ru.zalvilor.app.ui.privileges.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.UserInfo

interface ProfileMvpView : MvpView {

    fun onLoadLoyaltyInfo(userInfo: UserInfo)

    fun onError()
}
