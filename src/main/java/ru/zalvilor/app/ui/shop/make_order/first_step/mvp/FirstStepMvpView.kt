/*
 * Callbacks the first-step presenter sends: either loaded user info or a load failure.
 */
package ru.zalvilor.app.ui.shop.make_order.first_step.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.UserInfo

interface FirstStepMvpView : MvpView {

    fun onLoadUserInfo(userInfo: UserInfo)

    fun onError()

}
