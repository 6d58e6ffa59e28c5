/*
 * Forwards each view call to every attached view and also records it as a command, so views that
 * attach later can receive it. Each call builds a command and passes it to beforeApply. Only when
 * at least one view is attached does it call the views and then afterApply.
 */
package ru.zalvilor.app.ui.privileges.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.profile.UserInfo

class `ProfileMvpView$$State` : MvpViewState<ProfileMvpView>(), ProfileMvpView {

    override fun onLoadLoyaltyInfo(userInfo: UserInfo) {
        val command = OnLoadLoyaltyInfoCommand(userInfo)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onLoadLoyaltyInfo(userInfo)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)
        mViews?.takeIf { !it.isEmpty() }?.let {
            for (view in it) {
                view.onError()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Uses AddToEndStrategy, so each call is appended to the stored queue rather than replacing an
     * earlier one.
     */
    inner class OnLoadLoyaltyInfoCommand(val userInfo: UserInfo) : ViewCommand<ProfileMvpView>(
        "onLoadLoyaltyInfo", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: ProfileMvpView) {
            mvpView.onLoadLoyaltyInfo(userInfo)
        }
    }

    inner class OnErrorCommand : ViewCommand<ProfileMvpView>(
        "onError", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: ProfileMvpView) {
            mvpView.onError()
        }
    }
}
