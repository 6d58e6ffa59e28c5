/*
 * Records each view call as a command and passes it to the attached views, so a view that attaches
 * later can still receive user info and errors. Each method builds a command, registers it with
 * beforeApply, sends the call to every attached view and then calls afterApply. With no view
 * attached, the method returns right after beforeApply, which leaves the command queued for later
 * replay. Both commands use AddToEndStrategy, which appends them to the queue.
 */
package ru.zalvilor.app.ui.shop.make_order.first_step.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.profile.UserInfo

open class `FirstStepMvpView$$State` : MvpViewState<FirstStepMvpView>(), FirstStepMvpView {

    inner class OnLoadUserInfoCommand(val userInfo: UserInfo) : ViewCommand<FirstStepMvpView>(
            "onLoadUserInfo",
            AddToEndStrategy::class.java
    ) {

        override fun apply(mvpView: FirstStepMvpView) {
            mvpView.onLoadUserInfo(userInfo)
        }
    }

    inner class OnErrorCommand : ViewCommand<FirstStepMvpView>(
            "onError",
            AddToEndStrategy::class.java
    ) {

        override fun apply(mvpView: FirstStepMvpView) {
            mvpView.onError()
        }
    }

    override fun onLoadUserInfo(userInfo: UserInfo) {
        val command = OnLoadUserInfoCommand(userInfo)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadUserInfo(userInfo)
        }

        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(command)
    }

}
